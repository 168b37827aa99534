package com.bratania.project.cubesp;

/** Definitions shared by the CubeSP project classes. */
public final class CubeSpProjectDefs {

    /** Which sensor heads the machine uses; Auto takes the setup that the CAN messages report. */
    public enum HeadMode {
        Auto(0), SingleHead(1), DualHead(2);

        private final int value;

        HeadMode(int value) { this.value = value; }

        public int asInt() { return value; }

        public boolean isDoubleHead() { return this == DualHead; }

        public static HeadMode fromInt(int value) {
            for (HeadMode m : values()) {
                if (m.value == value) return m;
            }
            return Auto;
        }
    }

    private CubeSpProjectDefs() {
    }
}
