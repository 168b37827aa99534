/*
 * Holds one shared in-memory list of server entries and keeps it in sync with per-type config
 * files and bundled asset lists. loadItems rebuilds the list for a type from its config file, or
 * from a legacy comma-format fallback. It then merges numbered asset files and writes the pipe
 * format back when needed. mergeFromFile parses both formats, and saveToFile writes the pipe
 * format. getItems and findItemIndex reload from disk first, so any in-memory edits not yet saved
 * are dropped by those calls.
 */
package com.bratania.device.rtk_setting;

import android.content.Context;

import com.bratania.base.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public final class ServerIpList
{

   /**
    * One server entry. Its public fields are edited in place, and strGUID is the key matched when
    * pipe-format files are merged.
    */
   public static final class ServerIpItem
   {
      public String strType; // NTRIP, TCPIP or unknown
      public String strCountryISO3;
      public String strCountry;
      public String strName;
      public String strIp;
      public int nPort;
      public String strGUID;
      public static final String typeNTRIP = "NTRIP";
      public static final String typeTCPIP = "TCPIP";
      public static final String typeUNK = "";

      public ServerIpItem(String strTypeStr, String strGUIDstr)
      {
         strType = strTypeStr;
         strCountryISO3 = "";
         strCountry = "";
         strName = "";
         strIp = "0.0.0.0";
         nPort = 2101;
         strGUID = strGUIDstr;
      }
   }

   static private ServerIpList mServerIPManage;
   
   private List<ServerIpItem> mListItem;

   public ServerIpList()
   {
      mListItem = new ArrayList<>();
   }

   /**
    * Creates the shared list on first use and returns that same object on every later call.
    */
   static public ServerIpList getInstance()
   {
      if (mServerIPManage == null) {
         mServerIPManage = new ServerIpList();
      }

      return mServerIPManage;
   }

   /**
    * Type matching ignores case. Any type other than NTRIP or TCPIP maps to CorsConfigOTHER.dat.
    */
   static public String getConfigPath(String strType){
      String strFileConfig;

      if(strType.equalsIgnoreCase(ServerIpItem.typeNTRIP))
         strFileConfig = "CorsConfigNTRIP.dat";
      else if(strType.equalsIgnoreCase(ServerIpItem.typeTCPIP))
         strFileConfig = "CorsConfigTCPIP.dat";
      else
         strFileConfig = "CorsConfigOTHER.dat";

      return storage.AppSettings.getInstance().getFilePath(storage.StorageFolderKeys.Folder_Config, strFileConfig);
   }

   /**
    * Returns true when the list was cleared or an entry was appended; in-place updates alone do
    * not count. Comma lines always become new entries. A pipe line updates the entry with the same
    * GUID, or is appended when the GUID is new. The list is then sorted with
    * CountryNameComparator, unless the file could not be read.
    */
   public boolean mergeFromFile(String strType, String strFilePath, boolean bPipeFormat, boolean bAddMode){
      boolean bChanged = false;
      final String strDelimiterPipe = "\\|";
      final char cSortSeparator = ';';

      if(bAddMode == false){
         mListItem.clear(); //starting mode
         bChanged = true;
      }

      // Entries created during this pass are indexed too, so a GUID repeated within one file
      // updates the first entry instead of adding another.
      Hashtable<String, ServerIpItem> htServer = new Hashtable<>(64);

      for (ServerIpItem itemCorss : mListItem) {
         htServer.put(itemCorss.strGUID, itemCorss);
      }

      ArrayList<String> astrIPs = com.bratania.cubebasedefs.CubeFileUtils.readLines(AppContext.getContext(), strFilePath, cSortSeparator, null, -1);

      if(astrIPs == null) {
         return bChanged;
      }
      // Shorter lines are skipped. Comma lines need a name, IP and port; pipe lines need all seven
      // saved fields.
      int lenghtAllService = bPipeFormat ? 7 : 3;

      ServerIpItem itemCorss;
      boolean bAddItem, bItemModified;
      for (String cors : astrIPs) {
         bItemModified = false;
         bAddItem = false; //By default

         String[] segment;
         if(!bPipeFormat)
            segment = cors.split(",", 3);
         else
            segment = cors.split(strDelimiterPipe, -1);

         if ((segment.length >= lenghtAllService)) {
            if(!bPipeFormat) {
               itemCorss = new ServerIpItem(strType, UUID.randomUUID().toString());
               itemCorss.strCountry = "";
               itemCorss.strName = segment[0];
               itemCorss.strIp = segment[1];
               itemCorss.nPort = androidx.appcompat.app.ProgramHelpers.parseInt(0, segment[2]);
            }else{
               itemCorss = htServer.get(segment[1]);
               bAddItem = itemCorss != null;

               if(!bAddItem) {
                  // New pipe entries take their type from the line's first field, not from the
                  // strType argument.
                  itemCorss = new ServerIpItem(segment[0], segment[1]);
                  htServer.put(segment[1], itemCorss);
                  bItemModified = true;
               }
               else {
                  // Text fields are compared ignoring case, so a change only in letter case is not
                  // written back.
                  bItemModified = !itemCorss.strCountryISO3.equalsIgnoreCase(segment[2]);
                  bItemModified = bItemModified || !itemCorss.strCountry.equalsIgnoreCase(segment[3]);
                  bItemModified = bItemModified || !itemCorss.strName.equalsIgnoreCase(segment[4]);
                  bItemModified = bItemModified || !itemCorss.strIp.equalsIgnoreCase(segment[5]);
                  bItemModified = bItemModified || itemCorss.nPort != androidx.appcompat.app.ProgramHelpers.parseInt(2101, segment[6]);
               }

               if(bItemModified){
                  itemCorss.strCountryISO3 = segment[2];
                  itemCorss.strCountry = segment[3];
                  itemCorss.strName = segment[4];
                  itemCorss.strIp = segment[5];
                  itemCorss.nPort = androidx.appcompat.app.ProgramHelpers.parseInt(0, segment[6]);
               }
            }

            if (!bAddItem) {
               mListItem.add(itemCorss);
               bChanged = true;
            }
         }
      }
      // sort ip list
      Collections.sort(mListItem, new CountryNameComparator(this));

      return bChanged;
   }

   /**
    * Each line is type, GUID, ISO3, country, name, IP and port, each followed by "|". This is the
    * layout mergeFromFile reads back when bPipeFormat is true.
    */
   public void saveToFile(String strPath){
      // dump the item list to a file
      final String strIPDelimiter = "|";

      ArrayList<String> astrIPs = new ArrayList<>(getCount());
      for(int xInd = 0; xInd < getCount(); xInd++){
         ServerIpItem itemCorss = mListItem.get(xInd);
         astrIPs.add(text.StringFormat.format("%s%s%s%s%s%s%s%s%s%s%s%s%d%s", itemCorss.strType, strIPDelimiter,
                 itemCorss.strGUID, strIPDelimiter,
                 itemCorss.strCountryISO3, strIPDelimiter,
                 itemCorss.strCountry, strIPDelimiter,
                 itemCorss.strName, strIPDelimiter,
                 itemCorss.strIp, strIPDelimiter,
                 itemCorss.nPort, strIPDelimiter));
      }

      com.bratania.cubebasedefs.CubeFileUtils.writeLines(strPath, astrIPs, AppContext.getContext());
   }

   public void addItem(ServerIpItem item)
   {
      mListItem.add(item);
   }

   public void clearItems()
   {
      mListItem.clear();
   }

   public void removeItem(int i)
   {
      mListItem.remove(i);
   }

   /**
    * Returns a new list that holds the same entry objects, so editing a returned entry changes the
    * shared one.
    */
   public ArrayList<ServerIpItem> getItems(String strType)
   {
      loadItems(strType);

      ArrayList<ServerIpItem> items = new ArrayList<>();
      for (ServerIpItem item : mListItem) {
            items.add(item);
      }

      return items;
   }

   /**
    * Returns null for an index at or past the end. A negative index still reaches List.get and
    * throws.
    */
   public ServerIpItem getItemAt(int i)
   {
      if (i < mListItem.size())
         return mListItem.get(i);
      else
         return null;
   }

   /**
    * Returns the index of the first entry whose IP string matches exactly and whose port equals
    * nPort, or -1 if none does. strType only selects what is reloaded.
    */
   public int findItemIndex(int nPort, String strType, String szIP)
   {
      loadItems(strType);

      int i, count = getCount();
      for (i = 0; i < count; i++) {
         ServerIpItem item = getItemAt(i);
         if ((item.strIp.equals(szIP))
               && (item.nPort == nPort))
            return i;
      }
      return -1;
   }

   public int getCount()
   {
      return mListItem.size();
   }

   public void loadItems(String strType)
   {
      String strFileConfig = getConfigPath(strType);

      boolean bPipeFormat = true;
      boolean bAssetExist;
      // check config file
      if(!util.ListUtils.fileExists(strFileConfig)) {
         // fall back to CorsConfigArray.dat
         strFileConfig = storage.AppSettings.getInstance().getFilePath(storage.StorageFolderKeys.Folder_Config, "CorsConfigArray.dat");
         // The fallback file is read as comma format. Setting bPipeFormat to false later forces
         // the result to be saved under the type's own config name.
         bPipeFormat = false;
      }
      mergeFromFile(strType, strFileConfig, bPipeFormat, false);

      Context ctx = AppContext.getContext();
      String strFileAsset;
      boolean bFileModified = false;
      //Load IPs from asset folder
      int xInd = 0;

      if(strType.equalsIgnoreCase(ServerIpItem.typeNTRIP)){
         // Probes cors_list_ntrip.dat, then cors_list_ntrip1.dat, cors_list_ntrip2.dat and so on,
         // stopping at the first missing name, so a gap in the numbering hides every later file.
         do{
            if(xInd == 0)
               strFileAsset = "file:///android_asset/cors_list_ntrip.dat";
            else
               strFileAsset = text.StringFormat.format("file:///android_asset/cors_list_ntrip%d.dat", xInd);

            bAssetExist = com.bratania.cubebasedefs.CubeFileUtils.exists(ctx, strFileAsset);
            if(bAssetExist) {
               bFileModified |= mergeFromFile(ServerIpItem.typeNTRIP, strFileAsset, true, true);
               xInd++;
            }
         } while(bAssetExist);
      }
      else if(strType.equalsIgnoreCase(ServerIpItem.typeTCPIP)){
         do{
            if(xInd == 0)
               strFileAsset = "file:///android_asset/cors_list_tcpip.dat";
            else
               strFileAsset = text.StringFormat.format("file:///android_asset/cors_list_tcpip%d.dat", xInd);

            bAssetExist = com.bratania.cubebasedefs.CubeFileUtils.exists(ctx, strFileAsset);
            if(bAssetExist) {
               bFileModified |= mergeFromFile(ServerIpItem.typeTCPIP, strFileAsset, true, true);
               xInd++;
            }
         } while(bAssetExist);
      }

      // override config if list have bin modified adding asset lists, or if the config file did not exists
      if(bPipeFormat == false || bFileModified) {
         // Runs when the config came from the fallback or when an asset file added entries.
         String strConfigPath = getConfigPath(strType);
         saveToFile(strConfigPath);
      }

   }

   public void setItemAt(int i, ServerIpItem item)
   {
      mListItem.set(i, item);
   }
}
