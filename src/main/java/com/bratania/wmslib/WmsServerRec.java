/*
 * Holds one server entry, made up of a URL, an optional login, tile-size settings, transparency, a
 * list of visible layers and a preferred reference system, and carries it across Android parcels.
 * Each instance built locally takes the next runtime ID from a static seed, while the UID string
 * survives exact copies and parcelling. writeToParcel and the parcel constructor share one fixed
 * field order framed by start and end marker strings. A reader that drifts from that order fails a
 * marker check. The copy constructor either mirrors an entry exactly or clones it with a fresh
 * identity.
 */
package com.bratania.wmslib;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratania.proj.swig.BrataniaProjCRSToCRSBase;
import com.bratania.project.StringFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class WmsServerRec
implements Parcelable
{
  /**
   * Holds the last runtime ID handed out and is read and bumped only under the class lock. The
   * seed starts at 0, so the first ID issued is 1, which matches FirstValidRuntimeID.
   */
  private static volatile int AutoIDSeed;
  /**
   * Start marker written first into every parcel. Its text must equal the literal that the parcel
   * constructor compares against, and the same holds for the end marker.
   */
  private static final String magicSync1;
  private static final String magicSync2 = "WmsServerRecEnd";
  public static final Parcelable.Creator<WmsServerRec> CREATOR;
  public static final int FirstValidRuntimeID = 1;
  private String mPreferredRefSys;
  protected boolean mIsPredefined = false;
  protected String mUid;
  protected String mCountryIso3Code = "";
  protected String mCountry = "";
  protected String mName = "";
  protected boolean mAuthRequired = false;
  protected String mLoginUserId = "";
  protected String mLoginPassword = "";
  protected String mUrl = "";
  private boolean mTileSizeIsForced = false;
  protected int mMaxTileSize = 2048;
  protected int mTransparency = 10;
  /**
   * Final list that getVisibleLayers returns as is, so callers edit it in place.
   */
  private final List<VisibleLayerRec> mVisibleLayers;
  /**
   * Axis order for bounding-box queries. It stays unknown until it is set or read from a parcel.
   */
  private int mQueryBBoxOrder = BrataniaProjCRSToCRSBase.AO_UNKNOWN;
  /**
   * Stays -1 until a constructor assigns a real ID. IDs taken from the seed start at 1.
   */
  protected int mRuntimeID = -1;
  
  static
  {
    // Rebuilds a record from a parcel. Any failure, including a marker mismatch, is printed and
    // returned as null rather than thrown.
    CREATOR = new Parcelable.Creator() {
      @Override
      public WmsServerRec createFromParcel(Parcel parcel)
      {
        try
        {
          WmsServerRec rec = new WmsServerRec(parcel);
          return rec;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return null;
        }
      }
      
      @Override
      public WmsServerRec[] newArray(int size)
      {
        return new WmsServerRec[size];
      }
    };
    magicSync1 = "WmsServerRecStart";
    AutoIDSeed = 0;
  }
  
  /**
   * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
   * needs the same change on both sides. The runtime ID comes from the parcel, and the static seed
   * is not advanced.
   */
  public WmsServerRec(Parcel parcel)
    throws Exception
  {
    this.mUid = "";
    this.mVisibleLayers = new ArrayList(8);
    // Gives the reference system a value before any read from the parcel.
    setPreferredRefSys("");
    if (!"WmsServerRecStart".equals(parcel.readString())) {
      throw new Exception(StringFormatter.format("Parcel data is out of sync (%s)!", "WmsServerRec"));
    }
    this.mRuntimeID = parcel.readInt();
    this.mUid = parcel.readString();
    this.mIsPredefined = parcel.readInt() != 0;
    this.mCountryIso3Code = parcel.readString();
    this.mCountry = parcel.readString();
    this.mName = parcel.readString();
    this.mAuthRequired = parcel.readInt() != 0;
    this.mLoginUserId = parcel.readString();
    this.mLoginPassword = parcel.readString();
    this.mUrl = parcel.readString();
    this.mTileSizeIsForced = parcel.readInt() != 0;
    this.mMaxTileSize = parcel.readInt();
    this.mTransparency = parcel.readInt();
    this.mQueryBBoxOrder = parcel.readInt();
    this.mVisibleLayers.clear();
    // Reads the layer count that writeToParcel wrote, then rebuilds that many layers in turn. A
    // count of zero leaves the list empty.
    int count = parcel.readInt();
    int i = 0;
    while (i < count)
    {
      VisibleLayerRec layer = (VisibleLayerRec)parcel.readParcelable(VisibleLayerRec.class.getClassLoader());
      layer.readFromParcel(parcel);
      this.mVisibleLayers.add(layer);
      i += 1;
    }
    setPreferredRefSys(parcel.readString());
    // The end-marker check catches a reader that consumed more or fewer values than the writer
    // produced.
    if (!"WmsServerRecEnd".equals(parcel.readString())) {
      throw new Exception(StringFormatter.format("Parcel data is out of sync (%s)!", "WmsServerRec"));
    }
  }
  
  /**
   * Builds a new entry with a random UID, an empty reference system and the next runtime ID. For
   * example, a seed of 4 gives ID 5 and leaves the seed at 5.
   */
  public WmsServerRec()
  {
    this.mVisibleLayers = new ArrayList(8);
    this.mUid = UUID.randomUUID().toString();
    setPreferredRefSys("");
    // The read, increment and write of the seed must happen as one step. The volatile modifier
    // alone would let two threads take the same ID.
    synchronized (WmsServerRec.class)
    {
      this.mRuntimeID = (AutoIDSeed + 1);
      AutoIDSeed = this.mRuntimeID;
    }
  }
  
  /**
   * Exact mode keeps the UID, the runtime ID and the predefined flag. Clone mode gets a fresh UID
   * and a new runtime ID, and the clone is never marked predefined. Every other setting is copied
   * from the source.
   */
  public WmsServerRec(WmsServerRec source, CopyMode copyMode)
  {
    CopyMode exactMode = CopyMode.Exact;
    this.mIsPredefined = (copyMode == exactMode) && (source.mIsPredefined);
    this.mUid = copyMode == exactMode ? source.mUid : UUID.randomUUID().toString();
    this.mCountryIso3Code = source.mCountryIso3Code;
    this.mCountry = source.mCountry;
    this.mName = source.mName;
    this.mAuthRequired = source.mAuthRequired;
    this.mLoginUserId = source.mLoginUserId;
    this.mLoginPassword = source.mLoginPassword;
    this.mUrl = source.mUrl;
    this.mTileSizeIsForced = source.mTileSizeIsForced;
    this.mMaxTileSize = source.mMaxTileSize;
    this.mTransparency = source.mTransparency;
    this.mQueryBBoxOrder = source.mQueryBBoxOrder;
    // Each layer is rebuilt through VisibleLayerRec's copy constructor, so the two records hold
    // distinct lists and distinct layer objects.
    this.mVisibleLayers = new ArrayList(source.mVisibleLayers.size());
    Iterator iterator = source.mVisibleLayers.iterator();
    while (iterator.hasNext())
    {
      VisibleLayerRec layer = (VisibleLayerRec)iterator.next();
      this.mVisibleLayers.add(new VisibleLayerRec(layer));
    }
    // Goes through the setter, so the same prefix normalisation runs on the copied value.
    setPreferredRefSys(source.mPreferredRefSys);
    if (copyMode != CopyMode.Exact)
    {
      synchronized (WmsServerRec.class)
      {
        this.mRuntimeID = (AutoIDSeed + 1);
        AutoIDSeed = this.mRuntimeID;
      }
    }
    else
    {
      this.mRuntimeID = source.mRuntimeID;
    }
  }
  
  public final boolean getAuthRequired()
  {
    return this.mAuthRequired;
  }
  
  public final String getCountry()
  {
    return this.mCountry;
  }
  
  public final String getCountryIso3Code()
  {
    return this.mCountryIso3Code;
  }
  
  @Override
  public final int describeContents()
  {
    return 0;
  }
  
  public final boolean getIsPredefined()
  {
    return this.mIsPredefined;
  }
  
  public final boolean getTileSizeIsForced()
  {
    return this.mTileSizeIsForced;
  }
  
  public final String getLoginPassword()
  {
    return this.mLoginPassword;
  }
  
  public final String getLoginUserId()
  {
    return this.mLoginUserId;
  }
  
  public final int getMaxTileSize()
  {
    return this.mMaxTileSize;
  }
  
  public final String getName()
  {
    return this.mName;
  }
  
  public final String getPreferredRefSys()
  {
    return this.mPreferredRefSys;
  }
  
  public final int getQueryBBoxOrder()
  {
    return this.mQueryBBoxOrder;
  }
  
  public final int getRuntimeID()
  {
    return this.mRuntimeID;
  }
  
  public final int getTransparency()
  {
    return this.mTransparency;
  }
  
  public final String getUid()
  {
    return this.mUid;
  }
  
  public final String getUrl()
  {
    return this.mUrl;
  }
  
  /**
   * Returns the live list, not a copy, so any change made through it alters this record and what
   * writeToParcel writes.
   */
  public final List<VisibleLayerRec> getVisibleLayers()
  {
    return this.mVisibleLayers;
  }
  
  public final void setAuthRequired(boolean authRequired)
  {
    this.mAuthRequired = authRequired;
  }
  
  public final void setCountry(String country)
  {
    this.mCountry = country;
  }
  
  public final void setCountryIso3Code(String countryIso3Code)
  {
    this.mCountryIso3Code = countryIso3Code;
  }
  
  public final void setIsPredefined(boolean isPredefined)
  {
    this.mIsPredefined = isPredefined;
  }
  
  public final void setLoginPassword(String loginPassword)
  {
    this.mLoginPassword = loginPassword;
  }
  
  public final void setLoginUserId(String loginUserId)
  {
    this.mLoginUserId = loginUserId;
  }
  
  public final void setMaxTileSize(int maxTileSize)
  {
    this.mMaxTileSize = maxTileSize;
  }
  
  public final void setName(String name)
  {
    this.mName = name;
  }
  
  /**
   * Adds an "EPSG:" prefix when the helper reads the text as a number instead of returning its NaN
   * fallback. For example, if "4326" parses, the field becomes "EPSG:4326". Text that does not
   * parse is stored as given.
   */
  public final void setPreferredRefSys(String preferredRefSys)
  {
    if (!Double.isNaN(androidx.appcompat.app.ProgramHelpers.parseDouble(Double.NaN, preferredRefSys)))
    {
      this.mPreferredRefSys = util.StringUtils.concat("EPSG:", preferredRefSys);
      return;
    }
    this.mPreferredRefSys = preferredRefSys;
  }
  
  public final void setQueryBBoxOrder(int queryBBoxOrder)
  {
    this.mQueryBBoxOrder = queryBBoxOrder;
  }
  
  public final void setTileSizeIsForced(boolean tileSizeIsForced)
  {
    this.mTileSizeIsForced = tileSizeIsForced;
  }
  
  public final void setTransparency(int transparency)
  {
    this.mTransparency = transparency;
  }
  
  public final void setUid(String uid)
  {
    this.mUid = uid;
  }
  
  public final void setUrl(String url)
  {
    this.mUrl = url;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    // Writes the start marker, the scalar fields, the layer count and the layers, then the
    // reference system and the end marker. The parcel constructor relies on this exact order.
    parcel.writeString(magicSync1);
    parcel.writeInt(this.mRuntimeID);
    parcel.writeString(this.mUid);
    // Booleans travel as ints, 1 for true and 0 for false, and any nonzero value reads back as
    // true.
    parcel.writeInt(this.mIsPredefined ? 1 : 0);
    parcel.writeString(this.mCountryIso3Code);
    parcel.writeString(this.mCountry);
    parcel.writeString(this.mName);
    parcel.writeInt(this.mAuthRequired ? 1 : 0);
    parcel.writeString(this.mLoginUserId);
    parcel.writeString(this.mLoginPassword);
    parcel.writeString(this.mUrl);
    parcel.writeInt(this.mTileSizeIsForced ? 1 : 0);
    parcel.writeInt(this.mMaxTileSize);
    parcel.writeInt(this.mTransparency);
    parcel.writeInt(this.mQueryBBoxOrder);
    // The count goes first so the reader knows how many layers follow.
    parcel.writeInt(this.mVisibleLayers.size());
    Iterator iterator = this.mVisibleLayers.iterator();
    while (iterator.hasNext()) {
      ((VisibleLayerRec)iterator.next()).writeToParcel(parcel, flags);
    }
    parcel.writeString(this.mPreferredRefSys);
    parcel.writeString(magicSync2);
  }
  
  /**
   * Chooses how the copy constructor treats identity: Exact mirrors the source's identity and
   * Clone creates a new one.
   */
  public static enum CopyMode
  {
    Exact,
    Clone;
    
    private CopyMode() {}
  }
}
