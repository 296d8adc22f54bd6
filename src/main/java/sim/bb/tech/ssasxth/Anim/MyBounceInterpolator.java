/*
 * Maps time t to 1 - e^(-t/amplitude)·cos(frequency·t): it starts at 0, overshoots and oscillates
 * around 1, and a larger amplitude slows the decay.
 */
package sim.bb.tech.ssasxth.Anim;

import android.view.animation.Interpolator;

public class MyBounceInterpolator  implements Interpolator {

    private double mAmplitude = 1;
    private double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency){
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
