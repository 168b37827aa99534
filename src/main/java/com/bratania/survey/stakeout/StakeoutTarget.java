package com.bratania.survey.stakeout;

/**
 * The point being staked out: its name and the node of the point list it comes from.
 */
public class StakeoutTarget {

    /** Position of the target in its point list; number -1 marks a point made on the fly. */
    public static class PointNode {
        private final int mNumber;

        public PointNode(int number) {
            mNumber = number;
        }

        public int getNumber() {
            return mNumber;
        }
    }

    public String strTargetPtName = "";
    public PointNode pointNode;

    public StakeoutTarget() {
    }

    public StakeoutTarget(String name, int number) {
        strTargetPtName = name == null ? "" : name;
        pointNode = new PointNode(number);
    }
}
