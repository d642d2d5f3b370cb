package com.ibm.dni.msgval.dataentry;

import com.ibm.dni.msgval.general.LiteralKey;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a data-entry application's title key and its categories, which in turn hold messages; the
 * category list is stored and returned as passed, so callers share it.
 */
public class DataEntryApplication implements Serializable
{
  static final long serialVersionUID = 3;

  private LiteralKey titleKey;
  private List<DataEntryCategory> categories;

  public DataEntryApplication(LiteralKey titleKey, List<DataEntryCategory> categories)
  {
    this.titleKey = titleKey;
    this.categories = categories;
  }

  public List<DataEntryCategory> getCategories()
  {
    return categories;
  }

  public LiteralKey getTitleKey()
  {
    return titleKey;
  }
}
