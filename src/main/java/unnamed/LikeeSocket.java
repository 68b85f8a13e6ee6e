package unnamed;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A connection to a Likee LBS or Linkd server. Each frame is its total length, its command and a
 * result code, little-endian, followed by the payload.
 */
public final class LikeeSocket implements Closeable {
    public final Socket socket;
    final DataInputStream input;
    final OutputStream output;

    public LikeeSocket(Socket socket) throws IOException {
        this.socket = socket;
        this.input = new DataInputStream(socket.getInputStream());
        this.output = socket.getOutputStream();
    }

    public void sendMessage(byte[] payload, int command) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(10 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(10 + payload.length).putInt(command).putShort((short) 200).put(payload);
        this.output.write(frame.array());
        this.output.flush();
    }

    /**
     * Reads frames until one with the command arrives; frames of other commands are skipped. A
     * result code other than 200 fails.
     */
    public static Frame readResponse(LikeeSocket socket, int command) throws IOException {
        while (true) {
            byte[] header = new byte[10];
            socket.input.readFully(header);
            ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int length = fields.getInt();
            int frameCommand = fields.getInt();
            int code = fields.getShort() & 0xffff;
            if (length < 10 || length > 4194304) {
                throw new LinkdException("Bad Likee frame length " + length, 0);
            }
            byte[] payload = new byte[length - 10];
            socket.input.readFully(payload);
            if (frameCommand != command) {
                continue;
            }
            if (code != 200) {
                throw new LinkdException("Likee refused command " + command, code);
            }
            return new Frame(frameCommand, payload);
        }
    }

    @Override
    public void close() throws IOException {
        this.socket.close();
    }

    public static final class Frame {
        public final int command;
        public final byte[] payload;

        public Frame(int command, byte[] payload) {
            this.command = command;
            this.payload = payload;
        }
    }
}
