package com.bratania.cubecore.italy.pregeo;

/** The kinds of PREGEO files that PregeoDat reads: the measurement book (libretto, *.dat). */
public enum PregeoFile {
    DAT
}
