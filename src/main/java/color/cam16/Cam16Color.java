package color.cam16;

import colors.ColorConverter;

import android.graphics.Color;

public final class Cam16Color {
    /**
     * All six values are final and set only by the constructor; hue is in degrees, and labA/labB
     * are the Cartesian form of a compressed colorfulness at that hue angle.
     */
    public final float lightness;
    public final float labA;
    public final float labB;
    public final float chroma;
    public final float hue;
    public final float brightness;

    public Cam16Color(float hue, float chroma, float lightness, float brightness, float labA, float labB) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.labA = labA;
        this.labB = labB;
    }

    // Converts an RGB color into CAM16 coordinates under the default viewing conditions
    public static Cam16Color fromInt(int color) {
        ViewingConditions viewingConditions = ViewingConditions.k;
        float redLinear = Cam16Constants.linearized(Color.red(color));
        float greenLinear = Cam16Constants.linearized(Color.green(color));
        float blueLinear = Cam16Constants.linearized(Color.blue(color));
        float[][] toXyz = Cam16Constants.SRGB_TO_XYZ;
        float[] xRow = toXyz[0];
        // Each of x, y and z is one matrix row dotted with the linear (red, green, blue) vector;
        // the same pattern maps XYZ to cone responses just below.
        float x = xRow[2] * blueLinear + (xRow[1] * greenLinear + xRow[0] * redLinear);
        float[] yRow = toXyz[1];
        float y = yRow[2] * blueLinear + (yRow[1] * greenLinear + yRow[0] * redLinear);
        float[] zRow = toXyz[2];
        float z = blueLinear * zRow[2] + (greenLinear * zRow[1] + redLinear * zRow[0]);
        float[][] toCone = Cam16Constants.XYZ_TO_CAM16RGB;
        float[] redRow = toCone[0];
        float redT = redRow[2] * z + (redRow[1] * y + redRow[0] * x);
        float[] greenRow = toCone[1];
        float greenT = greenRow[2] * z + (greenRow[1] * y + greenRow[0] * x);
        float[] blueRow = toCone[2];
        float blueT = x * blueRow[0];
        blueT = y * blueRow[1] + blueT;
        blueT = z * blueRow[2] + blueT;
        float[] rgbD = viewingConditions.g;
        float flRoot = viewingConditions.i;
        float c = viewingConditions.d;
        float aw = viewingConditions.a;
        // Each cone response is multiplied by its own entry of viewingConditions.g before
        // compression, and toInt divides by the same entries to undo it.
        float redD = rgbD[0] * redT;
        float greenD = rgbD[1] * greenT;
        float blueD = rgbD[2] * blueT;
        float fl = viewingConditions.h;
        // Compression uses the magnitude, and the sign is restored on the next lines so negative
        // responses stay negative; 400·x/(x + 27.13) saturates toward ±400, e.g. x = 27.13 gives
        // 200.
        float redAf = (float) Math.pow(Math.abs(redD) * fl / 100.0, 0.42);
        float greenAf = (float) Math.pow(Math.abs(greenD) * fl / 100.0, 0.42);
        float blueAf = (float) Math.pow(Math.abs(blueD) * fl / 100.0, 0.42);
        float redA = Math.signum(redD) * 400.0F * redAf / (redAf + 27.13F);
        float greenA = Math.signum(greenD) * 400.0F * greenAf / (greenAf + 27.13F);
        float blueA = Math.signum(blueD) * 400.0F * blueAf / (blueAf + 27.13F);
        double blueADouble = blueA;
        float opponentA = (float) (greenA * -12.0 + redA * 11.0 + blueADouble) / 11.0F;
        float opponentB = (float) (redA + greenA - blueADouble * 2.0) / 9.0F;
        float greenA20 = greenA * 20.0F;
        float u = (21.0F * blueA + (redA * 20.0F + greenA20)) / 20.0F;
        float p2 = (redA * 40.0F + greenA20 + blueA) / 20.0F;
        // atan2 returns an angle in −180..180 degrees, and a negative result is moved into [0,
        // 360), e.g. −90 becomes 270.
        float degrees = (float) Math.atan2(opponentB, opponentA) * 180.0F / 3.1415927F;
        if (degrees < 0.0F) {
            degrees += 360.0F;
        } else if (degrees >= 360.0F) {
            degrees -= 360.0F;
        }
        float radians = 3.1415927F * degrees / 180.0F;
        // J = 100·(p2·b/a)^(j·d), with the letters being viewingConditions fields; toInt solves
        // this same equation back for p2.
        float j = (float) Math.pow(p2 * viewingConditions.b / aw, viewingConditions.j * c) * 100.0F;
        Math.sqrt(j / 100.0F);
        float awPlus4 = aw + 4.0F;
        // t combines the hue-dependent term 0.25·(cos(h + 2) + 3.8), two viewing-condition factors
        // and the opponent magnitude sqrt(a² + b²), divided by u + 0.305.
        float t = (float) (Math.cos((degrees < 20.14 ? 360.0F + degrees : degrees) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * viewingConditions.e * viewingConditions.c
                * (float) Math.sqrt(opponentB * opponentB + opponentA * opponentA) / (u + 0.305F);
        // alpha = (1.64 − 0.29^f)^0.73 · t^0.9 and chroma = alpha·sqrt(J/100); toInt inverts the
        // t^0.9 step with the exponent 1/0.9.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.f), 0.73) * (float) Math.pow(t, 0.9);
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        Math.sqrt(alpha * c / awPlus4);
        // M* = ln(1 + 0.0228·M)/0.0228, where 43.85965 is 1/0.0228 and M is chroma times
        // viewingConditions.i; a* and b* are M* projected onto the hue angle.
        float mstar = (float) Math.log(flRoot * chroma * 0.0228F + 1.0F) * 43.85965F;
        double radiansDouble = radians;
        float astar = mstar * (float) Math.cos(radiansDouble);
        float bstar = mstar * (float) Math.sin(radiansDouble);
        // The fourth argument is 1.7J/(1 + 0.007J): J = 0 gives 0, J = 50 gives about 62.96 and J
        // = 100 gives 100.
        return new Cam16Color(degrees, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    // Builds a color from lightness, chroma and hue under the default viewing conditions
    public static Cam16Color fromJch(float lightness, float chroma, float hue) {
        ViewingConditions viewingConditions = ViewingConditions.k;
        float c = viewingConditions.d;
        double lightnessRatio = lightness / 100.0;
        Math.sqrt(lightnessRatio);
        float awPlus4 = viewingConditions.a + 4.0F;
        float m = viewingConditions.i * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(lightnessRatio) * viewingConditions.d / awPlus4);
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965F;
        // hue is taken in degrees and turned into radians for the projection.
        double radians = 3.1415927F * hue / 180.0F;
        float astar = mstar * (float) Math.cos(radians);
        float bstar = mstar * (float) Math.sin(radians);
        return new Cam16Color(hue, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), astar, bstar);
    }

    // Converts these coordinates back to an RGB color under the given viewing conditions
    public final int toInt(ViewingConditions viewingConditions) {
        float chroma = this.chroma;
        float lightness = this.lightness;
        float alpha;
        // Zero chroma or zero lightness forces alpha to 0, which also avoids dividing by sqrt(0);
        // then t and gamma are 0, both opponent values vanish, and all three compressed responses
        // equal p2·460/1403, a neutral gray.
        if (chroma != 0.0 && lightness != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightness / 100.0);
        } else {
            alpha = 0.0F;
        }
        float n = viewingConditions.f;
        float fl = viewingConditions.h;
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, n), 0.73), 1.1111111111111112);
        double radians = hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + radians) + 3.8) * 0.25F;
        // Solves fromInt's J equation for p2: ac = a·(J/100)^(1/d/j), then p2 = ac/b, where the
        // letters are viewingConditions fields.
        float ac = viewingConditions.a * (float) Math.pow(lightness / 100.0, 1.0 / viewingConditions.d / viewingConditions.j);
        float p1 = eHue * 3846.1538F * viewingConditions.e * viewingConditions.c;
        float p2 = ac / viewingConditions.b;
        float hueSin = (float) Math.sin(radians);
        float hueCos = (float) Math.cos(radians);
        // gamma is the opponent magnitude that makes the hue and t consistent; it scales the hue's
        // cos and sin into the a and b values.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hueSin + (11.0F * t * hueCos + p1 * 23.0F));
        float opponentA = hueCos * gamma;
        float opponentB = gamma * hueSin;
        float p2Scaled = p2 * 460.0F;
        float redA = (288.0F * opponentB + (451.0F * opponentA + p2Scaled)) / 1403.0F;
        float greenA = (p2Scaled - 891.0F * opponentA - 261.0F * opponentB) / 1403.0F;
        float blueA = (p2Scaled - opponentA * 220.0F - opponentB * 6300.0F) / 1403.0F;
        // Undoes the forward compression: base = 27.13·|A|/(400 − |A|), raised to 1/0.42
        // (2.380952…) and scaled by 100/fl with the sign restored; a response above 400 in
        // magnitude gives a negative base, which Math.max clamps to 0.
        float redBase = (float) Math.max(0.0, Math.abs(redA) * 27.13 / (400.0 - Math.abs(redA)));
        float signum = Math.signum(redA);
        float scale = 100.0F / fl;
        float redC = signum * scale * (float) Math.pow(redBase, 2.380952380952381);
        float greenBase = (float) Math.max(0.0, Math.abs(greenA) * 27.13 / (400.0 - Math.abs(greenA)));
        float greenC = Math.signum(greenA) * scale * (float) Math.pow(greenBase, 2.380952380952381);
        float blueBase = (float) Math.max(0.0, Math.abs(blueA) * 27.13 / (400.0 - Math.abs(blueA)));
        float blueC = Math.signum(blueA) * scale * (float) Math.pow(blueBase, 2.380952380952381);
        float[] rgbD = viewingConditions.g;
        // Dividing by viewingConditions.g reverses the per-channel multiplication done in fromInt.
        float redF = redC / rgbD[0];
        float greenF = greenC / rgbD[1];
        float blueF = blueC / rgbD[2];
        float[][] toXyz = Cam16Constants.CAM16RGB_TO_XYZ;
        float[] xRow = toXyz[0];
        float x = xRow[2] * blueF + (xRow[1] * greenF + xRow[0] * redF);
        float[] yRow = toXyz[1];
        float y = yRow[2] * blueF + (yRow[1] * greenF + yRow[0] * redF);
        float[] zRow = toXyz[2];
        float zPartial = greenF * zRow[1] + redF * zRow[0];
        return ColorConverter.xyzToColor(x, y, blueF * zRow[2] + zPartial);
    }
}
