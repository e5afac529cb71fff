/*
 * Stand-in for com.amulyakhare:TextDrawable's ColorGenerator (no registry here serves it):
 * MATERIAL.getRandomColor() picks one of a few dark material colours, so that the white letter reads.
 */
package com.amulyakhare.textdrawable.util;

import java.util.Random;

public class ColorGenerator {
    /**
     * Colours differ from the library's MATERIAL palette.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xffc62828, 0xffad1457, 0xff6a1b9a, 0xff4527a0, 0xff283593, 0xff1565c0,
            0xff00838f, 0xff00695c, 0xff2e7d32, 0xffef6c00, 0xffd84315, 0xff4e342e});

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
