/*
 * Decides from the file's leading ftyp box whether it is a plain ISO MP4. isMp4File reads the
 * first 16 bytes, checks the box size and type, and reads the rest of the box. It then passes the
 * box to hasCompatibleBrand, which scans the major and compatible brands. A short file or any read
 * error yields false instead of an exception.
 */
package video.compression;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class Mp4Detector {
    /**
     * Brands sit in 4-byte slots from the major brand at offset 8 to the end of the box. For
     * example, a 24-byte box checks offsets 8, 16 and 20.
     */
    private static boolean hasCompatibleBrand(byte[] header) {
        boolean compatible = false;
        for (int offset = 8; offset + 4 <= header.length; offset += 4) {
            // Offset 12 holds the minor version, not a brand.
            if (offset == 12) {
                continue;
            }
            final String brand = new String(header, offset, 4, StandardCharsets.US_ASCII);
            // A fragmented or QuickTime brand rejects the file even if an ISO brand was already seen.
            if (isFragmentedBrand(brand) || "qt  ".equals(brand)) {
                return false;
            }
            compatible |= isIsoBrand(brand);
        }
        return compatible;
    }

    private static boolean isFragmentedBrand(String brand) {
        return "dash".equals(brand) || "msdh".equals(brand) || "msix".equals(brand);
    }

    public static boolean isMp4File(File file) {
        // 16 bytes is the smallest ftyp box: size, type, major brand and minor version.
        if (file == null || !file.isFile() || file.length() < 16L) {
            return false;
        }
        final byte[] fileHeader = new byte[16];
        try (FileInputStream input = new FileInputStream(file)) {
            if (!readFully(input, fileHeader)) {
                return false;
            }
            final long ftypSize = readUInt32(fileHeader, 0);
            // The size must be 16 to 4096 bytes, fit within the file, and be a multiple of 4 so
            // the brand loop lands on whole slots. The 4096 cap also bounds the buffer allocated
            // below. The type field at offset 4 must read ftyp.
            if (ftypSize < 16L || ftypSize > 4096L || ftypSize > file.length() || ftypSize % 4L != 0L
                    || !matchesAt(fileHeader, 4, "ftyp")) {
                return false;
            }
            final byte[] header = new byte[(int) ftypSize];
            // The 16 bytes already read are copied in, so only the rest of the box is read next. A
            // 16-byte box skips that read entirely.
            System.arraycopy(fileHeader, 0, header, 0, fileHeader.length);
            if (header.length > fileHeader.length && !readFully(
                    input,
                    header,
                    fileHeader.length,
                    header.length - fileHeader.length
            )) {
                return false;
            }

            return hasCompatibleBrand(header);
        } catch (IOException ignored) {
            return false;
        }
    }

    private static boolean isIsoBrand(String brand) {
        return brand.startsWith("iso")
                || brand.startsWith("mp4")
                || "avc1".equals(brand)
                || "M4V ".equals(brand)
                || "MSNV".equals(brand);
    }

    private static boolean matchesAt(byte[] buffer, int offset, String expected) {
        final byte[] expectedBytes = expected.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < expectedBytes.length; i++) {
            if (buffer[offset + i] != expectedBytes[i]) {
                return false;
            }
        }
        return true;
    }

    private static boolean readFully(FileInputStream input, byte[] buffer) throws IOException {
        return readFully(input, buffer, 0, buffer.length);
    }

    /**
     * Loops because read may return fewer bytes than requested. It returns false if the stream
     * ends before the range is filled.
     */
    private static boolean readFully(FileInputStream input, byte[] buffer, int offset, int length) throws IOException {
        final int target = offset + length;
        while (offset < target) {
            final int read = input.read(buffer, offset, target - offset);
            if (read < 0) {
                return false;
            }
            offset += read;
        }
        return true;
    }

    /**
     * Reads a big-endian unsigned 32-bit value into a long, so sizes above Integer.MAX_VALUE stay
     * positive. For example, bytes 00 00 00 18 give 24.
     */
    private static long readUInt32(byte[] buffer, int offset) {
        return ((long) (buffer[offset] & 0xFF) << 24)
                | ((long) (buffer[offset + 1] & 0xFF) << 16)
                | ((long) (buffer[offset + 2] & 0xFF) << 8)
                | (buffer[offset + 3] & 0xFF);
    }
}
