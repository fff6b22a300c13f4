package xes.act.docset;

import xes.javalib.i18n.UtilI18N;

/**
 * Constants shared by the document set classes.
 */
public interface DocSetDefs {

    /**
     * DIALOG_TITLE             -   Title of the document set tool's alerts
     * DOCSET_BROWSEHELP        -   File chooser description of document set files
     * DPT_BROWSEHELP           -   File chooser description of document ticket files
     * DEFAULT_TICKET_CHECKBOX  -   Action command of the default ticket check box
     */
    public static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");
    public static final String DOCSET_BROWSEHELP = UtilI18N.getText("Help.DocSetFiles");
    public static final String DPT_BROWSEHELP = UtilI18N.getText("Help.TicketFiles");
    public static final String DEFAULT_TICKET_CHECKBOX = "DefaultTicketCheckbox";

} // end interface DocSetDefs
