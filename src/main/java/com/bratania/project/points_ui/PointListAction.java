/*
 * Actions the point list screen can be opened for, each with a fixed integer code used to pass the
 * action along, with Invalid for codes that match no action.
 */
package com.bratania.project.points_ui;

import com.bratania.cubebasedefs.EnumKey;

public enum PointListAction implements EnumKey {
   Invalid(-9),
   ChangeStkPt(-1),
   SelectStkPt(0),
   SelectPtRetENZAndLLH(1),
   SelectPtRetWGS84LLH(2),
   SelectStkRefPt(3),
   SelectPtRetENZAndLLHAutoCvt(4),
   SelectListPoints(5);

   private final int mValue;
   /**
    * The values are cached once, so fromInt does not copy the array on each call.
    */
   private static final PointListAction[] mValues = values();

   private PointListAction(int value) {
      this.mValue = value;
   }

   @Override
   public final int asInt() {
      return this.mValue;
   }

   /**
    * Searches the cached values one by one for a matching code; an unmatched code such as 7 gives
    * Invalid, and so does -9, Invalid's own code.
    */
   public static PointListAction fromInt(int value) {
      PointListAction[] actions = mValues;
      int count = actions.length;

      for(int i = 0; i < count; ++i) {
         PointListAction action = actions[i];
         if(action.mValue == value) {
            return action;
         }
      }

      return Invalid;
   }
}
