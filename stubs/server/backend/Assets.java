/*
 * Stand-in for the backend's static files: the bus photos and avatar (small placeholder PNG images drawn here)
 * and the app's update package (a small zip standing in for the APK). Used by BackendServer only.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Assets {

    private Assets() {
    }

    /** The placeholder image of that name (bus1, bus2, bus3, seats, avatar), or null for any other name. */
    static byte[] image(String name) {
        int colour;
        switch (name) {
            case "bus1": colour = 0x2E7D32; break;
            case "bus2": colour = 0x1565C0; break;
            case "bus3": colour = 0xEF6C00; break;
            case "seats": colour = 0x6A1B9A; break;
            case "avatar": colour = 0x546E7A; break;
            default: return null;
        }
        int w = name.equals("avatar") ? 96 : 240;
        int h = name.equals("avatar") ? 96 : 160;
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int c = name.equals("avatar") ? avatarPixel(x, y, w, colour) : busPixel(x, y, w, h, colour);
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(packed);
            z.write(raw);
            z.close();
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A coloured bus body with windows and two wheels on a light background. */
    private static int busPixel(int x, int y, int w, int h, int colour) {
        int wheelY = h * 3 / 4;
        for (int cx : new int[]{w / 4, w * 3 / 4}) {
            if ((x - cx) * (x - cx) + (y - wheelY) * (y - wheelY) <= 14 * 14) {
                return 0x212121;
            }
        }
        if (x >= w / 10 && x < w * 9 / 10 && y >= h / 4 && y < wheelY) {
            boolean window = y >= h / 4 + 10 && y < h / 2 && (x - w / 10) % 36 >= 8 && x < w * 9 / 10 - 8;
            return window ? 0xBBDEFB : colour;
        }
        return 0xF5F5F5;
    }

    private static int avatarPixel(int x, int y, int w, int colour) {
        int r = w / 2;
        int head = (x - r) * (x - r) + (y - w * 2 / 5) * (y - w * 2 / 5);
        int body = (x - r) * (x - r) + (y - w) * (y - w);
        return head <= (w / 5) * (w / 5) || body <= (w * 2 / 5) * (w * 2 / 5) ? 0xFFFFFF : colour;
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** The update package: a zip with a text manifest naming the version (a stand-in, not installable). */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\r\nVersion-Name: " + version + "\r\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
