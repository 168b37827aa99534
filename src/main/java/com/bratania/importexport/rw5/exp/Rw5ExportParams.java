package com.bratania.importexport.rw5.exp;

import helpers.Rw5Helper;

/** Options of the RW5 (Carlson raw data) export: the job name and the program written in the header. */
public class Rw5ExportParams {

    public final Rw5Helper.Rw5Context context;
    public String jobName = "";

    public Rw5ExportParams(Rw5Helper.Rw5Context context) {
        this.context = context;
    }
}
