/*
 * Paints a themed background scattered with faint hedgehog outlines. onBoundsChange lays a grid of
 * cells 64 dp apart over the larger of the bounds and the screen, and places at most one sprite
 * per cell using a generator seeded from that cell's coordinates, so every layout repeats. draw
 * fills the background, then, unless the hide_background_hedgehogs preference is set, stamps the
 * shared static icon path for each sprite.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import app.hedgehog.grabber.ui.BaseActivity;

public final class HedgehogBackgroundDrawable extends Drawable {
    public final BaseActivity context;
    public final Paint paint;
    /**
     * Holds an Iterable of HedgehogSprite that is replaced as a whole on each bounds change; it
     * starts empty, so drawing before any bounds are set shows only the background.
     */
    public Object hedgehogs;

    public HedgehogBackgroundDrawable(BaseActivity activity) {
        context = activity;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        EmptyList empty = EmptyList.INSTANCE;
        hedgehogs = empty;
    }

    @Override
    public final void draw(Canvas canvas) {
        PlayerUtils.requireNotNullParameter(canvas, "canvas");
        canvas.drawColor(ThemeColors.backgroundColor());
        Context activity = context;
        PlayerUtils.requireNotNullParameter(activity, "context");
        if (activity.getSharedPreferences("hedgehog_settings", Context.MODE_PRIVATE)
                .getBoolean("hide_background_hedgehogs", false)) {
            return;
        }
        int i = ThemeColors.withAlpha(ThemeColors.accentColor(), 11);
        Paint paint = this.paint;
        paint.setColor(i);
        canvas.save();
        canvas.clipRect(getBounds());
        for (HedgehogSprite hedgehog :
                (Iterable<HedgehogSprite>) hedgehogs) {
            float scale = hedgehog.size / 24;
            canvas.save();
            canvas.translate(hedgehog.x, hedgehog.y);
            canvas.rotate(hedgehog.rotation);
            // Icon units become size/24 pixels, so a 24 px sprite draws at scale 1; a negative x
            // scale flips mirrored sprites.
            canvas.scale((hedgehog.mirrored ? -scale : scale), scale);
            // Puts icon point (12, 8) on the sprite position, so rotation and mirroring pivot
            // there rather than at the icon's corner.
            canvas.translate(-12.0f, -8.0f);
            canvas.drawPath(icon, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        PlayerUtils.requireNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float scale = displayMetrics.density;
        // Using at least the display size keeps the pattern from stopping short when the bounds
        // are smaller than the screen.
        float width = Math.max(bounds.width(), displayMetrics.widthPixels);
        float height = Math.max(bounds.height(), displayMetrics.heightPixels);
        float spacing = 64 * scale;
        // For example, a width of 1080 px at density 2 gives spacing 128 and 1080/128 = 8, so 9
        // columns, the extra one covering the remainder.
        int cols = (int) (width / spacing) + 1;
        int rows = (int) (height / spacing) + 1;
        InfoRowList hedgehogs = MediaUtils.createPool();
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                // The seed depends only on the cell coordinates, so each cell gets the same sprite
                // on every layout.
                int seed = x * 73856093 ^ y * 19349663;
                int seedSign = seed >> 31;
                int seedInverse = ~seed;
                // Generator seeded from the cell position, then warmed up
                SeededRandom rng = new SeededRandom();
                rng.s0 = seed;
                rng.s1 = seedSign;
                rng.s2 = 0;
                rng.s3 = 0;
                rng.s4 = seedInverse;
                rng.increment = seed << 10 ^ seedSign >>> 4;
                if ((seedInverse | (seedSign | seed)) == 0) {
                    throw new IllegalArgumentException("Initial state must have at least one non-zero element.");
                }
                for (int i = 0; i < 64; i++) {
                    rng.step();
                }
                // The jitter keeps each position between 0.2 and 0.8 of its cell's spacing.
                float cellX = (x + 0.2f + rng.nextFraction() * 0.6f) * spacing;
                float cellY = (y + 0.2f + rng.nextFraction() * 0.6f) * spacing;
                float nx = (cellX - width / 2) / (width / 2);
                float ny = (cellY - height / 2) / (height / 2);
                float dist = (float) Math.hypot(nx, ny);
                // Fewer hedgehogs near the centre of the screen
                float density = MathUtils.clamp((dist - 0.3f) / 0.6f, 0.08f, 0.85f);
                if (!(rng.nextFraction() > density)) {
                    // Size is 14 dp plus up to 8 times a fraction, rotation is the fraction's
                    // offset from 0.5 times 56 degrees, and one random bit picks mirroring.
                    hedgehogs.add(new HedgehogSprite(
                            bounds.left + cellX,
                            bounds.top + cellY,
                            (14.0f + rng.nextFraction() * 8f) * scale,
                            (rng.nextFraction() - 0.5f) * 2 * 28.0f,
                            rng.randomBits(1) != 0));
                }
            }
        }
        this.hedgehogs = MediaUtils.recycleBuffer(hedgehogs);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public final void setAlpha(int i) {

    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {

    }

    public static final Path icon;

    static {
        Path.FillType oddEvenFill = Path.FillType.EVEN_ODD;
        Path.Direction clockwiseWinding = Path.Direction.CW;
        Path path = new Path();
        // Flat x, y pairs in a box about 24 units wide: the first pair starts the outline and each
        // later pair is joined to it by a line.
        float[] sa = {1.5f, 13f, 2.6f, 9f, 4f, 10.6f, 4.8f, 6.4f, 6.8f, 8.8f, 7.8f, 4.6f, 9.9f, 7.6f, 11.2f, 3.4f, 13f, 6.8f, 14.6f, 3.8f, 15.8f, 7.4f, 17.6f, 5.6f, 18f, 8.6f, 20f, 9.6f, 22.8f, 11.6f, 22.6f, 12.4f, 20.4f, 13.2f, 18.4f, 14f, 17.6f, 15.2f, 16.4f, 15.2f, 16f, 14f, 7f, 14f, 6.6f, 15.2f, 5.4f, 15.2f, 5f, 14f};
        path.moveTo(sa[0], sa[1]);
        IntStepProgression range = MathUtils.stepped(MathUtils.rangeUntil(2, 50), 2);
        int i = range.h;
        int endInclusive = range.i;
        int step = range.j;
        if ((0 < step && i <= endInclusive) || (0 > step && endInclusive <= i)) {
            int current = i;
            while (true) {
                path.lineTo(sa[current], sa[current + 1]);
                if (current == endInclusive) {
                    break;
                } else {
                    current = current + step;
                }
            }
        }
        path.close();
        // Under even-odd fill, this small circle inside the outline is cut out as a hole.
        path.addCircle(20f, 11f, .75f, clockwiseWinding);
        path.setFillType(oddEvenFill);
        icon = path;
    }
}
