package capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for CameraX's camera, whose device is not here. The host names a picture file, a
 * binary PGM (P5) grey map, in the system property camera.picture; each frame is that picture as
 * the Y plane of a YUV_420_888 image. With no picture named there are no frames.
 */
public final class CameraInitializer {
    public static final String PICTURE_PROPERTY = "camera.picture";
    public final Context context;

    public CameraInitializer(Context context) {
        this.context = context;
    }

    public Image capture() {
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return null;
        }
        byte[] file;
        try {
            file = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return null;
        }
        // Header: "P5", width, height and the largest value, separated by white space.
        int[] header = new int[4];
        int position = 0;
        for (int field = 0; field < 4; field++) {
            while (Character.isWhitespace(file[position])) {
                position++;
            }
            int start = position;
            while (!Character.isWhitespace(file[position])) {
                position++;
            }
            String token = new String(file, start, position - start);
            header[field] = field == 0 ? ("P5".equals(token) ? 0 : -1) : Integer.parseInt(token);
        }
        if (header[0] != 0 || header[3] > 255) {
            throw new IllegalArgumentException("Not an 8-bit binary PGM picture: " + path);
        }
        ByteBuffer luminance = ByteBuffer.wrap(file, position + 1, header[1] * header[2]).slice();
        return new Frame(header[1], header[2], luminance);
    }

    private static final class Frame extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        Frame(int width, int height, ByteBuffer luminance) {
            this.width = width;
            this.height = height;
            // Only the Y plane is given, unlike a platform YUV_420_888 image, which has three
            // planes: Y, U and V.
            this.planes = new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return width;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return luminance;
                }
            }};
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            // Gives the current time at each call, unlike a platform Image, whose timestamp stays
            // the time it was captured.
            return System.nanoTime();
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        /**
         * Releases nothing, unlike a platform Image, whose planes can no longer be read once it is
         * closed.
         */
        @Override
        public void close() {
        }
    }
}
