package com.bratania.CAD;

/** The data a COGO command sends with a request to the CAD view (see CogoRequest). */
public class CogoArg {
}
