/*
 * Holds one shared list of network operator entries and moves it between memory and config files.
 * loadOperatorList reads either a '|'-separated file with country and GUID or a comma-separated
 * file without them, falls back to a bundled asset, and rewrites the '|' file. getAll runs that
 * load on every call, so changes made through add, set or removeAt survive it only if
 * saveOperators wrote them first.
 */
package com.bratania.device.rtk_setting;

import com.bratania.base.AppContext;
import com.bratania.cubebasedefs.CubeFileUtils;

import util.ListUtils;
import settings.AppSettings;
import settings.FolderType;
import util.StringFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public final class OperatorManager {

    private final List<Operator> mListItem = new ArrayList<>();
    private static OperatorManager mOperatorManage;

    public static OperatorManager getInstance() {
        if (mOperatorManage == null) {
            mOperatorManage = new OperatorManager();
        }
        return mOperatorManage;
    }

    public final void add(Operator item) {
        mListItem.add(item);
    }

    public final void clear() {
        mListItem.clear();
    }

    public final void removeAt(int index) {
        mListItem.remove(index);
    }

    /**
     * The returned list is new but holds the same Operator objects, so editing a returned item's
     * field changes the shared entry, while adding to or removing from the returned list does not.
     */
    public final ArrayList<Operator> getAll() {
        loadOperatorList();
        ArrayList<Operator> listItemReturn = new ArrayList<>();
        for (Operator item : mListItem) {
            listItemReturn.add(item);
        }
        return listItemReturn;
    }

    /**
     * Returns null when index is at or past the end, but a negative index still throws from
     * ArrayList.get.
     */
    public final Operator get(int index) {
        Operator item = null;
        if (index < mListItem.size()) {
            item = mListItem.get(index);
        }
        return item;
    }

    /**
     * Returns the first entry whose name, user and password all match exactly, or -1; operator and
     * country are not compared.
     */
    public final int indexOf(String name, String user, String password) {
        for (int index = 0, count = size(); index < count; index++) {
            Operator item = mListItem.get(index);
            if (item.strName.equals(name) &&
                    item.strUser.equals(user) &&
                    item.strPassword.equals(password)) {
                return index;
            }
        }
        return -1;
    }

    public final void set(int index, Operator newItem) {
        mListItem.set(index, newItem);
    }

    public final int size() {
        return mListItem.size();
    }

    public static final class Operator {

        public String strCountryISO3 = "";
        public String strCountry = "";
        public String strOperator = "";
        public String strName = "";
        public String strUser = "";
        public String strPassword = "";
        public String strGUID;

        public Operator(String guid) {
            strGUID = guid;
        }
    }

    public final void parseOperators(String strSourcePath, boolean dataWithCountry, boolean append) {
        if (!append) {
            mListItem.clear();
        }
        ArrayList<String> lines = CubeFileUtils.readLines(AppContext.getContext(), strSourcePath, ';', null, -1);
        if (lines != null) {
            int minLength = dataWithCountry ? 7 : 4;
            for (String dataLine : lines) {
                String[] split;
                // Plain lines split into at most four pieces, so commas after the third stay in
                // the password: "A,B,C,p,q" gives the password "p,q". Country lines keep trailing
                // empty pieces, so a saved line ending in '|' yields eight pieces, the last one
                // empty.
                if (!dataWithCountry) {
                    split = dataLine.split(",", 4);//防止密码输入逗号ID与密码错乱
                } else {
                    split = dataLine.split("\\|", -1);
                }
                // Lines with fewer than four pieces (plain) or seven (country) are skipped without
                // error.
                if (split != null && split.length >= minLength) {
                    Operator item;
                    if (!dataWithCountry) {
                        item = new Operator(UUID.randomUUID().toString());
                        item.strCountryISO3 = "";
                        item.strCountry = "";
                        item.strOperator = split[0];
                        item.strName = split[1];
                        item.strUser = split[2];
                        item.strPassword = split[3];
                    } else {
                        item = new Operator(split[0]);
                        item.strCountryISO3 = split[1];
                        item.strCountry = split[2];
                        item.strOperator = split[3];
                        item.strName = split[4];
                        item.strUser = split[5];
                        item.strPassword = split[6];
                    }
                    mListItem.add(item);
                }
            }
            //重组结构的时候，依据country字母排序
            Collections.sort(mListItem, new Comparator<Operator>() {
                @Override
                public int compare(Operator lhs, Operator rhs) {
                    // Orders by ISO3 code alone. Collections.sort is stable, so entries with equal
                    // codes keep file order, and empty codes come first.
                    return lhs.strCountryISO3.compareTo(rhs.strCountryISO3);
                }
            });
        }
    }

    public final void saveOperators(String strDestinationPath) {
        ArrayList<String> lines = new ArrayList<>(size());
        for (int index = 0; index < size(); index++) {
            Operator item = mListItem.get(index);
            // Each line is the seven fields, each followed by '|', e.g. "g|DEU|Germany|op|n|u|p|".
            // parseOperators in country format splits it into eight pieces and reads indexes 0 to
            // 6.
            String line = StringFormat.format("%s|%s|%s|%s|%s|%s|%s|", item.strGUID, item.strCountryISO3, item.strCountry,
                    item.strOperator, item.strName, item.strUser, item.strPassword);
            lines.add(line);
        }
        CubeFileUtils.writeLines(strDestinationPath, lines, AppContext.getContext());
    }

    /**
     * The country-format file is preferred; the plain-format file is used only when it is missing.
     * If no entries are parsed, the list is rebuilt from the bundled asset. If the preferred file is
     * missing or yields no entries, the list is saved to it, so the next load takes the first path.
     */
    public final void loadOperatorList() {
        //如果存在则返回下载更新保存的运营商列表
        String pathOper = AppSettings.getInstance().getFilePath(FolderType.Folder_Config, "APNConfigOTHER.dat");
        // This check picks both the file and its format: APNConfigOTHER.dat is read '|'-separated
        // with country, and ApnConfigArray.dat comma-separated without.
        boolean fileExists = ListUtils.fileExists(pathOper);
        String source = pathOper;
        if (!fileExists) {
            pathOper = AppSettings.getInstance().getFilePath(FolderType.Folder_Config, "ApnConfigArray.dat");
            source = pathOper;
        }

        parseOperators(source, fileExists, false);
        if (!fileExists || size() == 0) {
            //解析出来的数据个数为0时依据本地apn_list_other.dat创建apn数据结构
            if (size() == 0) {
                mListItem.clear();
                // When the asset is missing, the empty list is still saved below, leaving an empty
                // country-format file.
                if (CubeFileUtils.exists(AppContext.getContext(), "file:///android_asset/apn_list_other.dat")) {
                    parseOperators("file:///android_asset/apn_list_other.dat", true, true);
                }
            }
            // Saving also rewrites entries parsed from the plain file in country format, so the
            // GUIDs parseOperators gave them at random stay fixed on later loads.
            saveOperators(AppSettings.getInstance().getFilePath(FolderType.Folder_Config, "APNConfigOTHER.dat"));
        }
    }
}
