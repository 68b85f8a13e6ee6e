package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The steps of a Likee guest session: a visitor hello to the LBS server, which answers with a
 * guest id, a cookie and the Linkd servers, then a guest login on Linkd and the post lookups.
 * Commands come from the config as (request, answer) pairs. Payloads are little-endian; a string
 * or byte block is its 16-bit length and bytes, a list its 32-bit count and items.
 */
public abstract class LikeeProtocol {

    public static LikeeSocket openSocket(ResolverConfig config, String host, int port) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 10000);
        socket.setSoTimeout(15000);
        LikeeSocket likee = new LikeeSocket(socket);
        try {
            // The exchange opens every connection: the app id goes out and the server's answer
            // has to come back before any other step.
            likee.sendMessage(new Writer().u32(config.appId).bytes(), command(config.exchange, true));
            LikeeSocket.readResponse(likee, command(config.exchange, false));
        } catch (Throwable e) {
            likee.close();
            throw e;
        }
        return likee;
    }

    /**
     * A new visitor id in the configured namespace, named by the device salt and a random part.
     */
    public static String createSessionId(ResolverConfig config) throws NoSuchAlgorithmException {
        UUID namespace = UUID.fromString(config.visitorNamespace);
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(ByteBuffer.allocate(16).putLong(namespace.getMostSignificantBits()).putLong(namespace.getLeastSignificantBits()).array());
        byte[] hash = sha1.digest((config.deviceSalt + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
        // A name-based (version 5) UUID from the first 16 bytes of the hash.
        hash[6] = (byte) ((hash[6] & 0x0f) | 0x50);
        hash[8] = (byte) ((hash[8] & 0x3f) | 0x80);
        ByteBuffer bits = ByteBuffer.wrap(hash, 0, 16);
        return new UUID(bits.getLong(), bits.getLong()).toString();
    }

    /**
     * The visitor hello: app id, session id, the session id signed with the app secret, the
     * versions, the language and the user flag.
     */
    public static byte[] buildDeviceHello(ResolverConfig config, String sessionId) throws NoSuchAlgorithmException {
        return new Writer().u32(config.appId).str(sessionId).str(md5Hex(config.appSecret + sessionId)).u32(config.sdkVersion)
                .u32(config.clientVersion).u32(config.osVersion).u32(config.language).u64(config.userFlag).bytes();
    }

    /**
     * The guest id, the cookie, and each Linkd server as its IPv4 address and first port.
     */
    public static GuestAnswer parseGuestAnswer(ResolverConfig config, byte[] payload) throws LinkdException {
        try {
            ByteBuffer in = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
            long guestId = in.getLong();
            byte[] cookie = block(in);
            List servers = new ArrayList();
            for (int count = in.getInt(); count > 0; count--) {
                int ip = in.getInt();
                String host = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
                Integer port = null;
                for (int ports = in.getInt(); ports > 0; ports--) {
                    int value = in.getShort() & 0xffff;
                    if (port == null) {
                        port = value;
                    }
                }
                if (port != null) {
                    servers.add(new Pair3(host, port));
                }
            }
            return new GuestAnswer(guestId, cookie, servers);
        } catch (BufferUnderflowException e) {
            throw new LinkdException("Short Likee guest answer", 0);
        }
    }

    /**
     * Prepares the login with the guest id and cookie, then logs in; both answers must come back
     * accepted.
     */
    public static void sendGuestLogin(ResolverConfig config, LikeeSocket socket, GuestAnswer answer) throws IOException {
        socket.sendMessage(new Writer().u64(answer.guestId).block(answer.cookie).bytes(), command(config.prepareLogin, true));
        LikeeSocket.readResponse(socket, command(config.prepareLogin, false));
        socket.sendMessage(new Writer().u32(config.appId).u64(answer.guestId).block(answer.cookie).u32(config.clientVersion).bytes(), config.loginCommand);
        LikeeSocket.readResponse(socket, config.loginCommand);
    }

    /**
     * Turns a short video id into its post id.
     */
    public static long resolvePostId(ResolverConfig config, LikeeSocket socket, String shortId) throws IOException {
        socket.sendMessage(new Writer().str(shortId).bytes(), command(config.longUrl, true));
        try {
            long postId = ByteBuffer.wrap(LikeeSocket.readResponse(socket, command(config.longUrl, false)).payload).order(ByteOrder.LITTLE_ENDIAN).getLong();
            if (postId <= 0) {
                throw new LinkdException("Likee has no post for " + shortId, 0);
            }
            return postId;
        } catch (BufferUnderflowException e) {
            throw new LinkdException("Short Likee post answer", 0);
        }
    }

    /**
     * Asks for the configured attributes of one post. The answer maps names to values; the
     * attributes give, in their configured order, the video link, the text, the author, the
     * width, the height and the metadata JSON.
     */
    public static LikeeVideoInfo fetchLikeeVideo(ResolverConfig config, LikeeSocket socket, long guestId, long postId) throws IOException {
        Writer request = new Writer().u64(guestId).u32(1).u64(postId).u32(config.postAttributes.size());
        for (Object name : config.postAttributes) {
            request.str((String) name);
        }
        socket.sendMessage(request.bytes(), command(config.videoPost, true));
        ByteBuffer in = ByteBuffer.wrap(LikeeSocket.readResponse(socket, command(config.videoPost, false)).payload).order(ByteOrder.LITTLE_ENDIAN);
        String[] values = new String[6];
        try {
            for (int count = in.getInt(); count > 0; count--) {
                int index = config.postAttributes.indexOf(new String(block(in), StandardCharsets.UTF_8));
                String value = new String(block(in), StandardCharsets.UTF_8);
                if (index >= 0 && index < values.length) {
                    values[index] = value;
                }
            }
        } catch (BufferUnderflowException e) {
            throw new LinkdException("Short Likee post answer", 0);
        }
        if (values[0] == null || values[0].isEmpty()) {
            throw new LinkdException("Likee post " + postId + " has no video", 0);
        }
        return new LikeeVideoInfo(values[0], values[1], values[2], number(values[3]), number(values[4]), values[5] != null ? values[5] : "{}");
    }

    static int command(Pair3 pair, boolean request) {
        return ((Number) (request ? pair.first : pair.second)).intValue();
    }

    static int number(String text) {
        try {
            return text != null ? Integer.parseInt(text.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static byte[] block(ByteBuffer in) {
        byte[] bytes = new byte[in.getShort() & 0xffff];
        in.get(bytes);
        return bytes;
    }

    static String md5Hex(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Builds a little-endian payload. */
    static final class Writer {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Writer u32(long value) {
            return put(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) value).array());
        }

        Writer u64(long value) {
            return put(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
        }

        Writer block(byte[] bytes) {
            put(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) bytes.length).array());
            return put(bytes);
        }

        Writer str(String text) {
            return block(text.getBytes(StandardCharsets.UTF_8));
        }

        Writer put(byte[] bytes) {
            out.write(bytes, 0, bytes.length);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
