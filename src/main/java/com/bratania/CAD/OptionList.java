package com.bratania.CAD;

import java.util.ArrayList;

/** The options a COGO command offers the user, as shown in the option dialog. */
public final class OptionList extends ArrayList<String> {
}
