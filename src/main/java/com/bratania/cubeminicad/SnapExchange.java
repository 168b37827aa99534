package com.bratania.cubeminicad;

/**
 * The snap data the CAD view shares with the near point search (see SnapCollector, which holds
 * it all; this is the name the view uses).
 */
public class SnapExchange extends SnapCollector {
}
