/*
 * Wraps a native coordinate-system parameter block and adds metadata the block lacks: country,
 * EPSG code, reference-system UUIDs, frame-conversion and one-point localization settings,
 * localization mode and a last-used stamp. The geoid, projection and ellipsoid holders are built
 * on pointers fetched from the native block, so their setters copy into those holders and then
 * pass each holder's native proxy back to the block. The seven-parameter holder is a separate Java
 * copy that only setSevenParEx writes to the block. Blank reference-system and extra-data UUIDs
 * are stored as the nil UUID.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_Parameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_SevenParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.pellatec.coordconvert.coordconvertlibJNI;
import com.bratania.base.AppContext;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject;
import com.bratania.cubebasedefs.xsync.SyncObject.LockRelease;
import com.bratania.setting.correct.CoordConvType;
import com.bratania.setting.coordsystem.sql.StdProjectionManager;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;
import com.bratania.stxrefsys.refframe.RefFrameConvParams;

import java.util.UUID;

/**
 * Every Lock(...) result here is released in a finally block by casting it to LockRelease, so an
 * exception thrown while copying or setting never leaves the lock held.
 */
public final class CoordinateSystemParameterEx extends SyncObject {
   /**
    * Native parameter block that every pass-through getter and setter reads and writes; the
    * constructor derives the holders below from it.
    */
   protected NativeCoordinateParameter mNative;
   /**
    * The geoid, projection and ellipsoid holders are created from pointers fetched from mNative,
    * so their setters copy into these instances instead of replacing them.
    */
   protected GeoidParamHolder mGeoidParEx;
   protected CoordinateSystemProjectParameterEx mPrjParEx;
   protected EllipsoidParamHolder mEllParEx;
   /**
    * Loaded from a snapshot of mNative's seven parameters, so edits reach mNative only when
    * setSevenParEx applies them.
    */
   protected CoordinateSystemSevenParameterEx mSevenParEx;
   protected String mCountry;
   /**
    * Never null: the constructor sets the nil UUID, and setRefSysUUID stores the nil UUID for null
    * or blank input.
    */
   protected String mRefSysUUID;
   protected String mExtraDataUUID;
   /**
    * Stays empty until a non-nil reference-system UUID is first recorded; see setOriginalRSUUID.
    */
   protected String mOriginalRSUUID;
   protected String mEPSG;
   protected RefFrameConvParams mRefFrameConvParams;
   /**
    * Shared with the caller when stored through setOnePtGpsLocCalc with makeCopy false.
    */
   protected CoordConvType mOnePtGPSLocCalc;
   private GpsParameterMode mLocalizationType;
   /**
    * Only read, set and copied here; the constructor starts it at 0.
    */
   private long mLastUsed = 0L;

   public CoordinateSystemParameterEx() {
      this(new NativeCoordinateParameter());
   }

   public final CoordinateSystem_CorrectParameter getCorrectPar() {
      return this.mNative.getCorrectPar();
   }

   public final String getCountry() {
      return this.mCountry;
   }

   public final String getEPSG() {
      return this.mEPSG;
   }

   public final EllipsoidParamHolder getEllipsoidParEx() {
      return this.mEllParEx;
   }

   public final String getExtraDataUUID() {
      return this.mExtraDataUUID;
   }

   public final CoordinateSystem_FourParameter getFourPar() {
      return this.mNative.getFourPar();
   }

   public final GeoidParamHolder getGeoidParEx() {
      return this.mGeoidParEx;
   }

   public final CoordinateSystem_HeightFittingParameter getHeightFittingPar() {
      return this.mNative.getHeightFittingPar();
   }

   public final CoordinateSystem_ITRFParameter getITRFPar() {
      return this.mNative.getITRFPar();
   }

   public final long getLastUsed() {
      return this.mLastUsed;
   }

   public final GpsParameterMode getLocalizationType() {
      return this.mLocalizationType;
   }

   public final NativeCoordinateParameter getNative() {
      return this.mNative;
   }

   public final CoordConvType getOnePtGpsLocCalc() {
      return this.mOnePtGPSLocCalc;
   }

   public final String getOriginalRSUUID() {
      return this.mOriginalRSUUID;
   }

   @Deprecated
   public final CoordinateSystem_ProjectParameter getProjectPar() {
      return this.mNative.getProjectPar();
   }

   public final CoordinateSystemProjectParameterEx getProjectParEx() {
      return this.mPrjParEx;
   }

   public final RefFrameConvParams getRefFrameConvParams() {
      return this.mRefFrameConvParams;
   }

   public final String getRefSysUUID() {
      return this.mRefSysUUID;
   }

   public final CoordinateSystemSevenParameterEx getSevenParEx() {
      return this.mSevenParEx;
   }

   public final String getStrName() {
      return this.mNative.getStrName();
   }

   public final CoordinateSystem_VerticalBalancingParameter getVerPar() {
      return this.mNative.getVerPar();
   }

   public final void setCorrectPar(CoordinateSystem_CorrectParameter correctPar) {
      this.mNative.setCorrectPar(correctPar);
   }

   public final void setCountry(String country) {
      this.mCountry = country;
   }

   public final void setEPSG(String epsg) {
      this.mEPSG = epsg;
   }

   /**
    * With archiveOldUUID, the current UUID becomes the original only if none is recorded yet. The
    * new random UUID then goes through setRefSysUUID, which records it as original if the slot is
    * still empty. Example: original empty, current is the nil UUID, archive true; the nil UUID is
    * skipped, so the new UUID also ends up as the original.
    */
   public final void regenerateRefSysUUID(boolean archiveOldUUID) {
      if(archiveOldUUID) {
         this.setOriginalRSUUID(this.mRefSysUUID, true);
      }

      this.setRefSysUUID(UUID.randomUUID().toString());
   }

   /**
    * Skips the copy when given its own holder, as matchEllipsoidToStandard does, but still pushes
    * the holder's native proxy into mNative.
    */
   public final void setEllipsoidParEx(EllipsoidParamHolder ellipsoidPar) {
      if(this.mEllParEx != ellipsoidPar) {
         this.mEllParEx.copyFrom(ellipsoidPar);
      }

      this.mNative.setEllipsoidPar(this.mEllParEx.getNativeProxy());
   }

   /**
    * Trims the input; null or blank stores the nil UUID, so this field is never empty.
    */
   public final void setExtraDataUUID(String stxExtraDataUUID) {
      if(stxExtraDataUUID == null) {
         stxExtraDataUUID = "";
      } else {
         stxExtraDataUUID = stxExtraDataUUID.trim();
      }

      if(!stxExtraDataUUID.isEmpty()) {
         this.mExtraDataUUID = stxExtraDataUUID;
      } else {
         this.mExtraDataUUID = "00000000-0000-0000-0000-000000000000";
      }
   }

   public final void initializeNative() {
      this.mNative.Initialize();
   }

   public final void setFourPar(CoordinateSystem_FourParameter fourPar) {
      this.mNative.setFourPar(fourPar);
   }

   /**
    * Locks this, then src, one copy at a time, so two objects copied into each other never
    * deadlock. Setter order matters: setRefSysUUID may fill the original UUID, and
    * setOriginalRSUUID(..., false) then overwrites it, so the copy ends with src's original UUID.
    */
   public final void copyFrom(CoordinateSystemParameterEx src) {
      if(this != src) {
         SyncLock thisLock, srcLock;
         // The class-wide monitor covers only taking the two locks and is left before any field is
         // copied.
         synchronized(CoordinateSystemParameterEx.class) {
            thisLock = this.Lock("CopyFrom");
            srcLock = src.Lock("CopyFrom");
         }

         try {
            try {
               this.setStrName(src.getStrName());
               // The global flag decides which frame-conversion data is copied;
               // clearNonStandardSettings uses the same switch.
               if(!AppContext.bUseNewFrameConv) {
                  this.setITRFPar(src.getITRFPar());
               } else {
                  this.setRefFrameConvParams(src.mRefFrameConvParams, true);
               }

               this.setEllipsoidParEx(src.mEllParEx);
               CoordinateSystemProjectParameterEx prjParEx = src.mPrjParEx;
               // Same steps as the other holder setters, written out here: copy src's projection
               // into the own holder unless both are the same object, then pass the holder's
               // native proxy to mNative.
               SyncLock prjLock = this.Lock("setProjectParEx");

               try {
                  if(this.mPrjParEx != prjParEx) {
                     this.mPrjParEx.copyFrom(prjParEx);
                  }

                  this.mNative.setProjectPar(this.mPrjParEx.getNativeProxy());
               } finally {
                  ((LockRelease) prjLock).release();
               }

               // Parts that must be synced into mNative go through their setters; plain fields are
               // assigned directly.
               this.setSevenParEx(src.mSevenParEx);
               this.setFourPar(src.getFourPar());
               this.setVerPar(src.getVerPar());
               this.setHeightFittingPar(src.getHeightFittingPar());
               this.setCorrectPar(src.getCorrectPar());
               this.setGeoidParEx(src.mGeoidParEx);
               this.mCountry = src.mCountry;
               this.setRefSysUUID(src.mRefSysUUID);
               this.setExtraDataUUID(src.mExtraDataUUID);
               this.setOriginalRSUUID(src.mOriginalRSUUID, false);
               this.mEPSG = src.mEPSG;
               // makeCopy true gives this object its own CoordConvType, so later edits to src's
               // localization do not show up here.
               this.setOnePtGpsLocCalc(src.mOnePtGPSLocCalc, true);
               this.mLocalizationType = src.mLocalizationType;
               this.mLastUsed = src.mLastUsed;
            } finally {
               ((LockRelease) srcLock).release();
            }
         } finally {
            ((LockRelease) thisLock).release();
         }

      }
   }

   /**
    * Copies into the holder that is tied to mNative instead of keeping the caller's object, then
    * hands the holder's proxy to mNative; passing the own holder skips only the copy.
    */
   public final void setGeoidParEx(GeoidParamHolder geoidParEx) {
      SyncLock lock = this.Lock("setGeoidParEx");

      try {
         if(this.mGeoidParEx != geoidParEx) {
            this.mGeoidParEx.copyFrom(geoidParEx);
         }

         this.mNative.setGeoidPar(this.mGeoidParEx.getNativeProxy());
      } finally {
         ((LockRelease) lock).release();
      }
   }

   public final void setHeightFittingPar(CoordinateSystem_HeightFittingParameter hbp) {
      this.mNative.setHeightFittingPar(hbp);
   }

   public final void setITRFPar(CoordinateSystem_ITRFParameter itrfPar) {
      this.mNative.setITRFPar(itrfPar);
   }

   /**
    * Cannot throw, because mRefSysUUID is never null.
    */
   public final boolean isRefSysUnset() {
      return this.mRefSysUUID.equals("00000000-0000-0000-0000-000000000000");
   }

   public final void setLastUsed(long lastUsed) {
      this.mLastUsed = lastUsed;
   }

   public final void setLocalizationType(GpsParameterMode localizationType) {
      this.mLocalizationType = localizationType;
   }

   /**
    * Looks up a standard ellipsoid name from the holder's getDa() and getDf() values. An empty
    * result leaves the holder as it is; otherwise the name is set and the holder is pushed to
    * mNative again.
    */
   public final void matchEllipsoidToStandard() {
      SyncLock lock = this.Lock("MatchEllipsoidToStandardOne");

      try {
         EllipsoidParamHolder epEx = this.mEllParEx;
         double dblA = epEx.getDa();
         double dblI = epEx.getDf();
         String name = StdProjectionManager.getInstance().findEllipsoidName(dblA, dblI);
         if(!name.isEmpty()) {
            epEx.setName(name);
            this.setEllipsoidParEx(epEx);
         }
      } finally {
         ((LockRelease) lock).release();
      }

   }

   /**
    * With makeCopy, the source's monitor is held while a new CoordConvType copies it, and a null
    * argument throws NullPointerException at the synchronized block. Without makeCopy, the
    * caller's object is stored and shared.
    */
   public final void setOnePtGpsLocCalc(CoordConvType onePtGpsLocCalc, boolean makeCopy) {
      if(makeCopy) {
         synchronized(onePtGpsLocCalc) {
            CoordConvType copy = new CoordConvType();
            copy.copyFrom(onePtGpsLocCalc);
            onePtGpsLocCalc = copy;
         }
      }

      this.mOnePtGPSLocCalc = onePtGpsLocCalc;
   }

   /** Stores the one-point localization as given (the name other parts of the program use). */
   public final void setCoordConvPoints(CoordConvType coordConvPoints) {
      this.setOnePtGpsLocCalc(coordConvPoints, false);
   }

   /**
    * Turns off the optional adjustments: seven-parameter (unless keepSevPar), four-parameter,
    * height fitting, correction, vertical balancing, one-point localization, the active
    * frame-conversion set and the localization mode. Each part is read, flagged unused, then
    * written back through its setter so the change reaches mNative. Returns true if at least one
    * of these parts was in use.
    */
   public final boolean clearNonStandardSettings(boolean keepSevPar) {
      SyncLock lock = this.Lock("RemoveLocalizationAndOtherNonStdSettings");
      boolean changed = false;

      try {
         if(!keepSevPar) {
            CoordinateSystemSevenParameterEx sevenParEx = this.mSevenParEx;
            if(sevenParEx.getBUse()) {
               sevenParEx.setBUse(false);
               this.setSevenParEx(sevenParEx);
               changed = true;
            }
         }

         CoordinateSystem_FourParameter fourPar = this.getFourPar();
         if(fourPar.getBUse()) {
            fourPar.setBUse(false);
            this.setFourPar(fourPar);
            changed = true;
         }

         CoordinateSystem_HeightFittingParameter hbp = this.getHeightFittingPar();
         if(hbp.getBUse()) {
            hbp.setBUse(false);
            this.setHeightFittingPar(hbp);
            changed = true;
         }

         CoordinateSystem_CorrectParameter correctPar = this.getCorrectPar();
         if(correctPar.getBUse()) {
            correctPar.setBUse(false);
            this.setCorrectPar(correctPar);
            changed = true;
         }

         CoordinateSystem_VerticalBalancingParameter vbp = this.getVerPar();
         if(vbp.getBUse()) {
            vbp.setBUse(false);
            this.setVerPar(vbp);
            changed = true;
         }

         CoordConvType onePtGpsLocCalc = this.mOnePtGPSLocCalc;
         // Unlike the other parts, the localization is reset instead of only having its use flag
         // cleared.
         if(onePtGpsLocCalc.flgUse) {
            onePtGpsLocCalc.reset();
            this.setOnePtGpsLocCalc(onePtGpsLocCalc, false);
            changed = true;
         }

         // The same global flag as in copyFrom chooses whether the ITRF parameters or the
         // frame-conversion parameters are switched off.
         if(!AppContext.bUseNewFrameConv) {
            CoordinateSystem_ITRFParameter itrfPar = this.getITRFPar();
            if(itrfPar.getBUse()) {
               itrfPar.setBUse(false);
               this.setITRFPar(itrfPar);
               changed = true;
            }
         } else {
            RefFrameConvParams fcPar = this.mRefFrameConvParams;
            if(fcPar.flgUse) {
               fcPar.flgUse = false;
               this.setRefFrameConvParams(fcPar, false);
               changed = true;
            }
         }

         GpsParameterMode localizationType = this.mLocalizationType;
         if(localizationType != GpsParameterMode.None) {
            this.mLocalizationType = GpsParameterMode.None;
            changed = true;
         }
      } finally {
         ((LockRelease) lock).release();
      }

      return changed;
   }

   /**
    * Always stores a new object built from the grid-to-ground parameters, without taking the lock.
    */
   public final void setOnePtGpsLocCalcFromGrid(GridToGroundParams grid) {
      this.mOnePtGPSLocCalc = new CoordConvType(grid);
   }

   /**
    * keepOld writes only into an empty slot, null becomes empty, and the nil UUID is ignored.
    * Example: original "", setRefSysUUID("abc") records "abc"; a later setRefSysUUID("def") keeps
    * "abc", while setOriginalRSUUID("def", false) replaces it.
    */
   public final void setOriginalRSUUID(String originalRS, boolean keepOld) {
      if(!keepOld || this.mOriginalRSUUID.isEmpty()) {
         if(originalRS == null) {
            originalRS = "";
         } else {
            originalRS = originalRS.trim();
            if(originalRS.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
               return;
            }
         }

         this.mOriginalRSUUID = originalRS;
      }
   }

   /**
    * Updates both the native block and the projection holder, so getProjectPar and getProjectParEx
    * agree afterwards.
    */
   public final void setProjectPar(CoordinateSystem_ProjectParameter projectPar) {
      SyncLock lock = this.Lock("setProjectPar");

      try {
         this.mNative.setProjectPar(projectPar);
         this.mPrjParEx.loadFromParameter(projectPar);
      } finally {
         ((LockRelease) lock).release();
      }

   }

   /**
    * With deepCopy false the caller's object is stored, so later changes to it, such as the flag
    * cleared in clearNonStandardSettings, act on this object directly.
    */
   public final void setRefFrameConvParams(RefFrameConvParams frameConv, boolean deepCopy) {
      this.mRefFrameConvParams = deepCopy?frameConv.copy(false):frameConv;
   }

   /**
    * Null or blank input stores the nil UUID and leaves the original UUID alone. Any other value
    * is trimmed, stored and recorded as the original when none exists yet.
    */
   public final void setRefSysUUID(String refSysUUID) {
      SyncLock lock = this.Lock("setRefSysUUID");

      try {
         if(refSysUUID == null) {
            refSysUUID = "";
         } else {
            refSysUUID = refSysUUID.trim();
         }

         if(refSysUUID.isEmpty()) {
            this.mRefSysUUID = "00000000-0000-0000-0000-000000000000";
         } else {
            this.mRefSysUUID = refSysUUID;
            this.setOriginalRSUUID(refSysUUID, true);
         }
      } finally {
         ((LockRelease) lock).release();
      }

   }

   /**
    * Copies into the own holder unless both are the same object. Then, under the holder's lock,
    * the holder is applied to mNative's current seven parameters and the result is written back;
    * without this step, edits to the holder would never reach mNative.
    */
   public final void setSevenParEx(CoordinateSystemSevenParameterEx sevenParEx) {
      SyncLock lock = this.Lock("setSevenParEx");

      try {
         if(this.mSevenParEx != sevenParEx) {
            this.mSevenParEx.copyFrom(sevenParEx);
         }

         CoordinateSystemSevenParameterEx ownSevenParEx = this.mSevenParEx;
         NativeCoordinateParameter nativePar = this.mNative;
         SyncLock applyLock = ownSevenParEx.Lock("FixAndApplyTo");

         try {
            CoordinateSystem_SevenParameter sevenPar = nativePar.getSevenPar();
            ownSevenParEx.applyTo(sevenPar);
            nativePar.setSevenPar(sevenPar);
         } finally {
            ((LockRelease) applyLock).release();
         }
      } finally {
         ((LockRelease) lock).release();
      }

   }

   /**
    * Trims the name before storing it; a null name throws NullPointerException.
    */
   public final void setStrName(String strName) {
      this.mNative.setStrName(strName.trim());
   }

   public final void setVerPar(CoordinateSystem_VerticalBalancingParameter vbp) {
      this.mNative.setVerPar(vbp);
   }

   public CoordinateSystemParameterEx(long cPtr) {
      this(new NativeCoordinateParameter(cPtr));
   }

   /**
    * The geoid, projection and ellipsoid holders wrap pointers that JNI getters return for
    * mNative's sub-blocks, while the seven-parameter holder is a loaded copy. The metadata starts
    * blank, the UUIDs start as the nil UUID, and the localization mode starts as None.
    */
   public CoordinateSystemParameterEx(NativeCoordinateParameter csPar) {
      super("CoordinateSystem_ParameterEx");
      this.mNative = csPar;
      long cPtr = coordconvertlibJNI.CoordinateSystem_Parameter_GeoidPar_get(CoordinateSystem_Parameter.getCPtr(csPar), this.mNative);
      this.mGeoidParEx = new GeoidParamHolder(cPtr);
      cPtr = coordconvertlibJNI.CoordinateSystem_Parameter_ProjectPar_get(CoordinateSystem_Parameter.getCPtr(this.mNative), this.mNative);
      this.mPrjParEx = new CoordinateSystemProjectParameterEx(cPtr);
      cPtr = coordconvertlibJNI.CoordinateSystem_Parameter_EllipsoidPar_get(CoordinateSystem_Parameter.getCPtr(this.mNative), this.mNative);
      this.mEllParEx = new EllipsoidParamHolder(cPtr);
      this.mSevenParEx = new CoordinateSystemSevenParameterEx();
      this.mSevenParEx.loadFrom(this.mNative.getSevenPar());
      this.mCountry = "";
      this.mRefSysUUID = "00000000-0000-0000-0000-000000000000";
      this.mExtraDataUUID = "00000000-0000-0000-0000-000000000000";
      this.mOriginalRSUUID = "";
      this.mEPSG = "";
      this.mRefFrameConvParams = new RefFrameConvParams();
      this.mOnePtGPSLocCalc = new CoordConvType();
      this.mLocalizationType = GpsParameterMode.None;
      this.mLastUsed = 0L;
   }

   // Names other parts of the program use for the members above.

   public final CoordinateSystem_ITRFParameter getItrfPar() {
      return getITRFPar();
   }

   /**
    * Deprecation warnings are suppressed because this alias and getProjectParameter forward to the
    * deprecated getProjectPar.
    */
   @SuppressWarnings("deprecation")
   public final CoordinateSystem_ProjectParameter getProjectionPar() {
      return getProjectPar();
   }

   /**
    * Goes through setProjectPar, so the projection holder is reloaded as well.
    */
   public final void setProjectionPar(CoordinateSystem_ProjectParameter projectPar) {
      setProjectPar(projectPar);
   }

   @SuppressWarnings("deprecation")
   public final CoordinateSystem_ProjectParameter getProjectParameter() {
      return getProjectPar();
   }

   /** same as getFourPar */
   public final CoordinateSystem_FourParameter getFourParameter() {
      return getFourPar();
   }

   /** same as getProjectParEx */
   public final CoordinateSystemProjectParameterEx getProjectionParameter() {
      return getProjectParEx();
   }

   /** Sets every value back to that of a new coordinate system. */
   public final void reset() {
      // Uses copyFrom with a fresh instance. Example: the fresh nil ref-sys UUID passes through
      // setRefSysUUID without being recorded as original; setOriginalRSUUID("", false) then clears
      // the original, and mLastUsed becomes 0.
      copyFrom(new CoordinateSystemParameterEx());
   }
}
