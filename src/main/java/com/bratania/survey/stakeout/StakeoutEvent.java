package com.bratania.survey.stakeout;

/**
 * An event of a stakeout (target or position changed) handed to its painters.
 */
public class StakeoutEvent {
}
