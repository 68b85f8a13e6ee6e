package unnamed;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/** Hands bytes on to a file; closing syncs the file to disk first, as the one-file copy does. */
public final class FileStreamWrapper extends FilterOutputStream {
    public final FileOutputStream file;

    public FileStreamWrapper(FileOutputStream file) {
        super(file);
        this.file = file;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        file.write(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        file.flush();
        file.getFD().sync();
        file.close();
    }
}
