/*
 * Describes one printer edit as a serializable bean: the old and new name, the old and new
 * address, a description, and three flags saying which of these changed. Nothing here compares old
 * with new values or sets a flag. A caller must set each flag itself, and a flag stays false even
 * when the old and new values differ.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;

/**
 * One printer edit request: the printer's old and new name and address, its description, and
 * which of the three were changed.
 */
public class editPrntPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

    private String oldName = "";
    private String newName = "";
    private String oldIPA = "";
    private String newIPA = "";
    private String printerDesc = "";
    /**
     * All three flags start false, so an object whose flags were never set reports no change at
     * all.
     */
    private boolean nameChange = false;
    private boolean ipaChange = false;
    private boolean descChange = false;

    public String getOldName()
    { return oldName; }

    public String getNewName()
    { return newName; }

    public String getOldIPA()
    { return oldIPA; }

    public String getNewIPA()
    { return newIPA; }

    public String getPrinterDesc()
    { return printerDesc; }

    public boolean getNameChange()
    { return nameChange; }

    public boolean getIPAChange()
    { return ipaChange; }

    public boolean getDescChange()
    { return descChange; }

    public void setOldName(String value)
    { oldName = value; }

    public void setNewName(String value)
    { newName = value; }

    /**
     * The address setters are spelled setOldIPAdd and setNewIPAdd while the getters are getOldIPA
     * and getNewIPA. Lookups by name must use each spelling, and the text is stored with no format
     * check.
     */
    public void setOldIPAdd(String value)
    { oldIPA = value; }

    public void setNewIPAdd(String value)
    { newIPA = value; }

    public void setPrinterDesc(String value)
    { printerDesc = value; }

    public void setNameChange(boolean value)
    { nameChange = value; }

    public void setIPAChange(boolean value)
    { ipaChange = value; }

    public void setDescChange(boolean value)
    { descChange = value; }
}
