package com.ibm.dni.msgval.dataentry;

import com.ibm.dni.msgval.general.LiteralKey;

import java.io.Serializable;
import java.util.List;

/**
 * Groups data-entry messages under one title key; the message list is kept as given, and
 * getMessages returns that same list, so changes through either are shared.
 */
public class DataEntryCategory implements Serializable
{
  static final long serialVersionUID = 3;

  private LiteralKey titleKey;
  private List<DataEntryMessage> messages;

  public DataEntryCategory(LiteralKey titleKey, List<DataEntryMessage> messages)
  {
    this.titleKey = titleKey;
    this.messages = messages;
  }

  public List<DataEntryMessage> getMessages()
  {
    return messages;
  }

  public LiteralKey getTitleKey()
  {
    return titleKey;
  }
}
