package com.ibm.dni.msgval.dataentry;

import com.ibm.dni.msgval.general.LiteralKey;

import java.io.Serializable;

/**
 * Immutable holder of a data-entry message's type, title key, file and parameter, set once in the
 * constructor without checks, so any of them may be null.
 */
public class DataEntryMessage implements Serializable
{
  static final long serialVersionUID = 3;

  private String type;
  private LiteralKey titleKey;
  private String file;
  private String parameter;

  public DataEntryMessage(String type, LiteralKey titleKey, String file, String parameter)
  {
    this.type = type;
    this.titleKey = titleKey;
    this.file = file;
    this.parameter = parameter;
  }

  public String getFile()
  {
    return file;
  }

  public String getParameter()
  {
    return parameter;
  }

  public LiteralKey getTitleKey()
  {
    return titleKey;
  }

  public String getType()
  {
    return type;
  }
}
