// Stand-in for GPUImage, which renders with OpenGL ES that the host here lacks: the same work
// is done on the CPU.
// Screen blend: 255 - (255 - a) * (255 - b) / 255 per colour channel, with the blend bitmap
// scaled to the image; the image's alpha is kept.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageScreenBlendFilter extends GPUImageFilter {
    private Bitmap blend;

    public void setBitmap(Bitmap bitmap) {
        blend = bitmap;
    }

    @Override
    public Bitmap apply(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        image.getPixels(a, 0, w, 0, 0, w, h);
        Bitmap.createScaledBitmap(blend, w, h, true).getPixels(b, 0, w, 0, 0, w, h);
        for (int i = 0; i < a.length; i++) {
            int pixel = a[i] & 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                int ca = (a[i] >> shift) & 0xff;
                int cb = (b[i] >> shift) & 0xff;
                pixel |= (255 - (255 - ca) * (255 - cb) / 255) << shift;
            }
            a[i] = pixel;
        }
        return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888);
    }
}
