/*
 * Group of particles circling a movable centre. create spreads bunch × bitmaps.length OrbitMotion
 * particles around the orbit, with jittered angles and radii. updateAndDraw advances each particle
 * by the elapsed time, shakes its position by up to spread pixels and draws its bitmap centred
 * there. moveAll shifts every particle's centre, and age totals the milliseconds passed to
 * updateAndDraw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ParticleEmitter {

    private final OrbitMotion[] particles;
    private final Bitmap[] bitmaps;
    private final int spread;
    private int age;


    public ParticleEmitter(Bitmap[] bitmaps, OrbitMotion[] particles, int spread) {
        super();
        this.bitmaps = bitmaps;
        this.particles = particles;
        this.spread = spread;
    }

    public static ParticleEmitter create(Bitmap[] bitmaps, int bunch, int centerX, int centerY, double orbitRadius, double radiusSpeed,
            double angleSpeed, int spread) {
        // With 3 bitmaps and bunch 4, this gives 12 particles, and particle i later draws
        // bitmaps[i % 3].
        int count = bunch * bitmaps.length;
        OrbitMotion[] particles = new OrbitMotion[count];
        for (int i = 0; i < particles.length; i++) {
            // ensure that stars don't come all in one row
            double angle = 2 * Math.PI * i / particles.length * (1.01 - 0.2 * Math.random());
            // Each radius is orbitRadius × a factor in (0.93, 1.07].
            double radius = orbitRadius * (1.07 - 0.14 * Math.random());
            particles[i] = new OrbitMotion(centerX, centerY, radius, radiusSpeed, angle, angleSpeed);
        }
        return new ParticleEmitter(bitmaps, particles, spread);
    }

    public int getAge() {
        return age;
    }

    public void moveAll(int centerX, int centerY) {
        for (int i = 0; i < particles.length; i++) {
            particles[i].setCenter(centerX, centerY);
        }
    }

    public void updateAndDraw(int ageIncrementMs, Canvas canvas) {
        age += ageIncrementMs;
        for (int i = 0; i < particles.length; i++) {
            OrbitMotion particle = particles[i];
            particle.advance(ageIncrementMs);
            // The random offset lies in [-spread, spread) on each axis and is redrawn every frame,
            // which makes the particles shimmer.
            int x = (int) (particle.getX() + spread * 2 * Math.random() - spread);
            int y = (int) (particle.getY() + spread * 2 * Math.random() - spread);
            Bitmap bitmap = bitmaps[i % bitmaps.length];
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, null);
        }
    }

    /**
     * Reads only particle 0, so it throws ArrayIndexOutOfBoundsException when the emitter was
     * created with no particles.
     */
    public int getLeadRadius() {
        return (int) particles[0].getRadius();
    }

}
