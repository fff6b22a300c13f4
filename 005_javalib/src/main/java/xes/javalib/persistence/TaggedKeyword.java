package xes.javalib.persistence;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;

/**
 * Stores named sections, each a table of keyword/value strings, plus one selected section that all
 * keyword reads and writes act on. Keywords exist only inside a section, so a section must be
 * created and selected before any keyword call. Every value is stored as a String and converted
 * back by the typed getters.
 */
public class TaggedKeyword {
   private static final String SOURCE_CODE_VERSION = 
	"$Revision: 1.5 $";

   /**
    * setText(null) stores this exact instance. The unassigned checks below compare by identity
    * with ==, so they match this instance, not merely any equal empty string.
    */
   public static final String UNASSIGNED = ""; // unassigned keyword value
  
   /**
    * Passed to throwNumberFormat only to pick which "not a number" message is reported.
    */
   private static final int INTEGER = 0;   // various data types
   private static final int LONG    = 1;
   private static final int FLOAT   = 2;
   private static final int DOUBLE  = 3;
   private static final int BOOLEAN = 4;

   // section name is key, hashtable (keyword value pairs) is value
   private Hashtable<Object, Object> sectionTbl = new Hashtable<Object, Object>(100,0.9f);      

   // hashtable of the currently selected section of keyword value pairs
   private Hashtable<Object, Object> selectedKeyValueTbl;     
   
   // ordered array of section names
   private Vector<Object> orderedSectionName;

   /**
    * Set by load() before the file is read, so it keeps the name even when that load fails.
    */
   private String loadedFileName = null;    // name of the file loaded
   /**
    * Set and cleared together with selectedKeyValueTbl, so both are null or both refer to the same
    * section.
    */
   private String selectedSectionName = null;
   

/**
 *
 *  Constructor for class that implements a tagged keyword object
 * 
*/
   public TaggedKeyword() {
      // No section is selected until selectSection is called.
      selectedKeyValueTbl = null;
      // Hashtable keeps no order, so this list records section names in creation order. Starts at
      // 100 slots and grows by 100.
      orderedSectionName = new Vector<Object>(100, 100);    
   }


/**
 *
 * Returns current number of sections in the TaggedKeyword object
 * 
 *
 * @return		Number of sections
 *
*/
   public int getSectionCount() {
      // The same count as the ordered name list, since create, rename and delete update both.
      return sectionTbl.size();
   }

   

/**
 *
 * Returns current number of keywords in currently selected section of 
 *   tagged keyword
 *
 *
 * @return		Number of keywords
 *
 * @throws		AppException if no sections are selected
 *
*/
   public int getKeywordCount() throws AppException {
      // The exception is built before the check; throwSectionNotSelected always throws it, so the
      // size call below only runs with a section selected.
      AppException appException = new AppException(5) ;
      
      // Tagged keyword failed because section is not selected
      if (selectedKeyValueTbl == null) {
	 throwSectionNotSelected(appException);
      }

      return selectedKeyValueTbl.size();

   }


/**
 *
 * Returns number of unassigned keywords in currently selected section of 
 *   tagged keyword
 *
 *
 * @return		Number of unassigned keywords
 *
 *
*/
   public int getUnassignedKeywordCount() throws AppException {
      // Only values that are the UNASSIGNED instance are counted. A keyword set to another empty
      // string is not counted.
      int count = 0;

      // Get the names of all the keywords in the current section
      Enumeration keywordEnum = getKeywordNames();

      // Loop thru each keyword looking for unassigned keywords
      while (keywordEnum.hasMoreElements()) {
         String keywordName = (String)keywordEnum.nextElement();
         String keywordValue = getText(keywordName);

         // Is there a keyword value?
         if (keywordValue == UNASSIGNED) { 
            count++;
         }
      }

      return count;
   }


/**
 *
 * Returns name of file load into tagged keyword.  
 *  May be null if a file wasnt loaded into the tagged keyword object.
 *
 * @return		File name
 *
*/
   public String getLoadedFileName() {
      return loadedFileName;
   }


/**
 *
 * Returns name of currently selected section in the tagged keyword object
 * 
 *
 * @return		Section name, null if a section is not selected
 *
*/
   public String getSelectedSectionName() {
      return selectedSectionName;
   }


/**
 *
 * Returns an enumeration of all section names.  Sections will occur in the
 *  order in which they were added, oldest to most recent
 *  Use message getSectionCount to determine number of elements in 
 *  enumeration
 * 
 *
 * @return		enumeration of names
 *
*/
   public Enumeration<Object> getSectionNames() {
      // Creation order, oldest first. A renamed section keeps its original position.
      return orderedSectionName.elements();
   }


/**
 *
 * Returns an enumeration of all keyword names within the currently selected 
 *   section of the tagged keyword object.
 * Use message getKeywordCount to determine number of elements in enumeration
 *
 *
 * @return		enumeration of names
 *
*/
   public Enumeration<Object> getKeywordNames() throws AppException {
      AppException appException = new AppException(5) ;
      
      // Tagged keyword failed because section is not selected
      if (selectedKeyValueTbl == null) {
	 throwSectionNotSelected(appException);
      }

      // Hashtable key order, not the order keywords were added. The enumeration reads the live
      // section table.
      return selectedKeyValueTbl.keys();
   }


/**
 *
 * Returns an enumeration of all unassigned keywords for the active section
 * 
 *
 * @return		enumeration of names
 *
*/
   public Enumeration<Object> getUnassignedKeywordNames() throws AppException {
      // Sized to the section's keyword count, the most that can be unassigned. The result is a
      // separate list, so later changes to the section do not alter it.
      Vector unassigned = new Vector(this.getKeywordCount());

      // Get the names of all the keywords in the current section
      Enumeration keywordEnum = getKeywordNames();

      // Loop thru each keyword looking for unassigned keywords
      while (keywordEnum.hasMoreElements()) {
         String keywordName = (String)keywordEnum.nextElement();
         String keywordValue = getText(keywordName);

         // Is there a keyword value?
         if (keywordValue == UNASSIGNED) { 
            unassigned.addElement(keywordName);
         }
      }

      return unassigned.elements();
   }


/**
 *
 * Creates a new section in the tagged keyword object.  The name of the
 *   new section specified must be unique, otherwise an AppException is thrown.
 *
 *
 * @param name    	Name of section to create (cant be duplicate)
 *
 * @throws            AppException if the section name specified is not unique
 *
*/
   public void createSection(String name) throws AppException {
      // Hashtable rejects null keys, so a null name fails here with NullPointerException instead
      // of an AppException.
      if (sectionTbl.containsKey(name)) {
         throw new AppException(UtilI18N.getText("Msg.Tk.DuplicateSectionName",
                                 new String[] { name }), 
				 5);
      }

      // Create a new section name and its hash table of keyword value pairs
      Hashtable ht = new Hashtable(25, 0.9f);
      sectionTbl.put(name, ht);
      orderedSectionName.addElement(name);
   }


/**
 *
 * Selects a tagged keyword section for future updates.  The name of the
 *  section specified must exist in the tagged keyword object, otherwise
 *  an AppException is thrown.
 *
 *
 * @param name		Name of section to select
 *
 * @throws		AppException if no match for section name
 *
*/
   public void selectSection(String name) throws AppException {

      Hashtable keyValueTbl;

      // Tagged keyword failed because section name wasnt found
      if ((keyValueTbl = (Hashtable) sectionTbl.get(name)) == null) {
         throw new AppException(UtilI18N.getText("Msg.Tk.SectionNameNotFound",
                                new String[] { name }), 
				5) ;
      }

      // The section name came from the user so use it to set names
      // so that getSelectedSectionName is not a duplicate copy 
      selectedSectionName = name;

      selectedKeyValueTbl = keyValueTbl;
   }

   /**
    * Renames a section in place. The keyword table and the position in the creation order are
    * kept, and the selection follows the section if it was selected. Renaming to the current name
    * fails as a duplicate, because that name already exists.
    */
   public void renameSection(String oldName, String newName) throws AppException {
      AppException exception = new AppException(5);

      if (sectionTbl.isEmpty()) {
	 exception.appendMsg("");
         exception.appendMsg(UtilI18N.getText("Msg.TK.NoSectionsExist"));
	 throw exception;
      }

      if (!sectionTbl.containsKey(oldName)) {
	 exception.appendMsg("");
         exception.appendMsg(UtilI18N.getText("Msg.TK.SectionNameNotFound",
                              new String[] { oldName }));
	 throw exception;
      }

      if (sectionTbl.containsKey(newName)) {
	 exception.appendMsg("");
         exception.appendMsg(UtilI18N.getText("Msg.Tk.DuplicateSectionName",
                              new String[] { newName }));
	 throw exception;
      }

      // The name is swapped in the ordered list before deleteSection runs. deleteSection then no
      // longer finds oldName in the list, so the section keeps its original position.
      orderedSectionName.setElementAt(newName,orderedSectionName.indexOf(oldName));
      Object value = sectionTbl.get(oldName);
      // deleteSection clears the selection when the deleted section is the selected one, so the
      // name is saved first to re-select it under the new name.
      String mySelectedSectionName = selectedSectionName;
      deleteSection(oldName);
      // The same keyword table is re-added under the new name, so no keywords are lost.
      sectionTbl.put(newName, value);
      if (oldName.equals(mySelectedSectionName))
         selectSection(newName);
   }	

/**
 *
 * Deletes the specified section from the tagged keyword object.  If the
 * section name is passed as null or is not found, nothing is deleted.
 * All keywords associated with the deleted section are also deleted.
 * If a section is deleted that is currently selected, no section will be
 * selected after the delete operation completes.
 *
 *
 * @param name		Name of section to delete
 *
*/
   public void deleteSection(String name) {

      // Dont allow deletion of a null reference
      if (name == null) return;

      // Also covers deleting from an object with no sections. An unknown name is a silent no-op as
      // well.
      if (sectionTbl.isEmpty()) return;

      sectionTbl.remove(name);

      orderedSectionName.removeElement(name);

      // If selected section is null, a section has not been selected
      // Therefore cant delete selected section
      if (selectedSectionName == null) return;

      // Deleted currently selected section, so nothing selected from here on
      if (name.equals(selectedSectionName)) {

         selectedSectionName = null;
         selectedKeyValueTbl = null;
      }
   }


/**
 *
 * Deletes the currently selected section.  All keywords 
 * associated with the deleted section are also deleted.   After the
 * delete operation completes, no section will be selected.
 *
*/
   public void deleteSection() {

      // With nothing selected this passes null, and nothing is deleted.
      deleteSection(selectedSectionName);
   }


/**
 *
 * Deletes the specified keyword in the selected section.  A keyword
 * that is not found is ignored.
 *
 * If the keyword name is null, nothing is done.
 *
 * If no sections are selected, then an exception is thrown.
 *
 *
 * @param name		Name of keyword to delete
 *
 * @throws		AppException if no sections are selected
 *
*/
   public void deleteKeyword(String name) throws AppException {

      // A null name returns before the selection check, so deleteKeyword(null) never throws, even
      // with no section selected.
      AppException appException = new AppException(5) ;
      
      // A keyword name wasnt specified so nothing was done
      if (name == null) return;

      // Tagged keyword failed because section is not selected
      if (selectedKeyValueTbl == null) {
	 throwSectionNotSelected(appException);
      }

      // Nothing to delete if the section is empty
      if (selectedKeyValueTbl.isEmpty()) return;

      // Remove the keyword; a missing keyword is ignored
      selectedKeyValueTbl.remove(name);
   }


/**
 *
 * Set value of a (String) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @param value		Value to be stored as a string
 *
 * @throws		AppException if no sections selected
 *
*/
   public void setText(String key, String value) throws AppException {
      AppException appException = new AppException(5) ;
      
      // Tagged keyword failed because section is not selected
      if (selectedKeyValueTbl == null) {
	 throwSectionNotSelected(appException);
      }

      // Hashtable rejects null values, so null is stored as UNASSIGNED. That is the one way the
      // identity checks for unassigned keywords can match.
      if (value == null) value = UNASSIGNED;

      // Put keyword value pair into currently active section
      selectedKeyValueTbl.put(key,value);

      // Make sure the section table refers to the selected hash table
      if (selectedKeyValueTbl != sectionTbl.get(selectedSectionName)) {

         sectionTbl.put(selectedSectionName, selectedKeyValueTbl);
      }
   }


/**
 *
 * Set value of a (Integer) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @param value		Value to be stored as an integer
 *
 * @throws		AppException if no sections selected
 *
*/
   public void setInteger(String key, int value) throws AppException {
      AppException appException = new AppException(5) ;
      
      // Tagged keyword failed because section is not selected
      if (selectedKeyValueTbl == null) {
	 throwSectionNotSelected(appException);
      }

      // Convert integer to string
      String sInteger = String.valueOf(value);

      // Put keyword value pair into currently active section
      selectedKeyValueTbl.put(key, sInteger);

      // Make sure the section table refers to the selected hash table
      if (selectedKeyValueTbl != sectionTbl.get(selectedSectionName)) {

         sectionTbl.put(selectedSectionName, selectedKeyValueTbl);
      }
   }


/**
 *
 * Set value of a (Long) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 *
 * @param key	Name of keyword
 *
 * @param value Value to be stored as a long
 *
 * @throws AppException if no sections selected
 *
*/
   public void setLong(String key, long value) throws AppException {
      AppException appException = new AppException(5) ;
      
      // Tagged keyword failed because section is not selected
      if (selectedKeyValueTbl == null) {
	 throwSectionNotSelected(appException);
      }

      // Convert long to string
      String sLong = String.valueOf(value);

      // Put keyword value pair into currently active section
      selectedKeyValueTbl.put(key, sLong);

      // Make sure the section table refers to the selected hash table
      if (selectedKeyValueTbl != sectionTbl.get(selectedSectionName)) {

         sectionTbl.put(selectedSectionName, selectedKeyValueTbl);
      }
   }


/**
 *
 * Set value of a (float) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 *
 * @param key	Name of keyword
 *
 * @param value Value to be stored as a float
 *
 * @throws AppException if no sections selected
 *
*/
   public void setFloat(String key, float value) throws AppException {
      AppException appException = new AppException(5) ;
      
      // Tagged keyword failed because section is not selected
      if (selectedKeyValueTbl == null) {
	 throwSectionNotSelected(appException);
      }

      // Convert float to string
      String sFloat = String.valueOf(value);

      // Put keyword value pair into currently active section
      selectedKeyValueTbl.put(key, sFloat);

      // Make sure the section table refers to the selected hash table
      if (selectedKeyValueTbl != sectionTbl.get(selectedSectionName)) {

         sectionTbl.put(selectedSectionName, selectedKeyValueTbl);
      }
   }


/**
 *
 * Set value of a (double) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 *
 * @param key	Name of keyword
 *
 * @param value Value to be stored as a double
 *
 * @throws AppException if no sections selected
 *
*/
   public void setDouble(String key, double value) throws AppException {
      AppException appException = new AppException(5) ;
      
      // Tagged keyword failed because section is not selected
      if (selectedKeyValueTbl == null) {
	 throwSectionNotSelected(appException);
      }

      // Convert double to string
      String sDouble = String.valueOf(value);

      // Put keyword value pair into currently active section
      selectedKeyValueTbl.put(key, sDouble);

      // Make sure the section table refers to the selected hash table
      if (selectedKeyValueTbl != sectionTbl.get(selectedSectionName)) {

         sectionTbl.put(selectedSectionName, selectedKeyValueTbl);
      }
   }


/**
 *
 * Set value of a (Boolean) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @param value		Value to be stored as true or false
 *
 * @throws		AppException if no sections selected
 *
*/
   public void setBoolean(String key, boolean value) throws AppException {
      AppException appException = new AppException(5) ;
      
      // Tagged keyword failed because section is not selected
      if (selectedKeyValueTbl == null) {
	 throwSectionNotSelected(appException);
      }

      // Convert boolean to string 
      String sBoolean = String.valueOf(value);

      // Put keyword value pair into currently active section
      selectedKeyValueTbl.put(key, sBoolean);

      // Make sure the section table refers to the selected hash table
      if (selectedKeyValueTbl != sectionTbl.get(selectedSectionName)) {

         sectionTbl.put(selectedSectionName, selectedKeyValueTbl);
      }
   }


/**
 *
 * Get value of a (String) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @throws		AppException if no sections selected or key not found
 *
*/
   public String getText(String key) throws AppException {

      return getKeywordValue(key);
   }


/**
 *
 * Get value of a (String) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, the default value passed is returned and the
 * user must do additional processing to get the AppException that would
 * have been thrown.
 *
 * If name of key specified is not found, the default value passed is
 * returned and the user must do additional processing to get the 
 * AppException that would have been thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @param defaultValue  Value returned if appException is caught
 *
 * @param appException	Contains any AppExceptions that are caught
 *
 * @return		Value found or the default value passed to message
 *
*/
   public String getText(String key, String defaultValue, 
			 AppException appException) {

      // Never throws. Any lookup failure is copied into the caller's exception and the default is
      // returned.
      try {
         return getKeywordValue(key);

      } catch (AppException ae) {
	 appException.appendMsg(ae.getMsgVector());
      }

      // Returns a new String instance, so a default of "" never compares identical to UNASSIGNED.
      // A null default throws NullPointerException here.
      return new String(defaultValue);
   }


/**
 *
 * Get value of a (int) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * If key value specified is not an integer, an AppException is thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @throws		AppException if no sections selected, key not found,
                         or value for key found is not castable
 *
*/
   public int getInteger(String key) throws AppException {
      Integer myInt = null;

      AppException appException = new AppException(5) ;

      String value = getKeywordValue(key);

      try {
         // No trimming is done: " 12" and "1.5" fail. An unassigned value, "", fails too and is
         // reported as having no value.
         myInt = new Integer(value);

      } catch (NumberFormatException ne) {

         // Always throws, so myInt is non-null when it is dereferenced below.
         throwNumberFormat(appException, key, value, INTEGER);
      }

      return myInt.intValue();
   }


/**
 *
 * Get value of a (int) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * If key value specified is not an integer, the default value passed is
 * returned.
 *
 *
 * @param key		Name of keyword
 *
 * @param intDefault    Default value to be returned if the value is not an integer
 *
 * @return		The value found, or the default value
 *
 * @throws		AppException if no sections are currently selected or
 *                       key not found
 *
*/
   public int getInteger(String key, int intDefault) throws AppException {
      Integer myInt;

      // A missing key or no selection still throws. Only a value that cannot be parsed falls back
      // to intDefault.
      String value = getKeywordValue(key);

      try {
         myInt = new Integer(value);

      } catch (NumberFormatException ne) {

	 // Value is not numeric, so the default value passed is returned
	 myInt = new Integer(intDefault);
      }

      return myInt.intValue();
   }


/**
 *
 * Get value of a (int) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, the default value passed is returned.
 *
 * If name of key specified is not found, the default value passed is
 * returned.
 *
 * If key value specified is not an integer, the default value passed is
 * returned.
 *
 * User must do additional processing to get any exceptions that may have
 * been thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @param intDefault	Default value to be returned
 *
 * @param appException  Contains exceptions thrown by this method
 *
 * @return		The value found, or the default value passed.
 *
*/
   public int getInteger(String key, int intDefault, 
                         AppException appException) {

      // Stays intDefault on every failure path. No exception escapes this method.
      int myInt = intDefault;

      try {
         String value = getKeywordValue(key);

         try {
            myInt = Integer.parseInt(value);

         } catch (NumberFormatException ne) {

	    AppException validationException = new AppException(3);

            // The throw is caught by the outer catch below, so its messages end up in the caller's
            // exception together with any lookup failure.
            throwNumberFormat(validationException, key, value, INTEGER);
         } 
      } catch (AppException ae) {

         appException.appendMsg(ae.getMsgVector());
      }

      return myInt;
   }


/**
 *
 * Get value of a (Long) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * If key value specified is not an Long, an AppException is thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @throws		AppException if no sections selected, key not found,
                         or value for key found is not castable
 *
*/
   public long getLong(String key) throws AppException {
      Long myLong = null;

      AppException appException = new AppException(5) ;

      String value = getKeywordValue(key);

      try {
         myLong = new Long(value);

      } catch (NumberFormatException ne) {

         throwNumberFormat(appException, key, value, LONG);
      }

      return myLong.longValue();
   }


/**
 *
 * Get value of a (Long) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * If key value specified is not an Long, the default value passed is
 * returned.
 *
 *
 * @param key		Name of keyword
 *
 * @param longDefault	Default value to be returned if the value is not a long
 *
 * @return		The value found, or the default value
 *
 * @throws		AppException if no sections are currently selected or
 *                       key not found
 *
*/
   public long getLong(String key, int longDefault)  throws AppException {
      // longDefault is an int widened to long, so a default outside the int range cannot be
      // passed.
      Long myLong;

      String value = getKeywordValue(key);

      try {
         myLong = new Long(value);

      } catch (NumberFormatException ne) {

	 // Value is not numeric, so the default value passed is returned
	 myLong = new Long(longDefault);
      }

      return myLong.longValue();
   }


/**
 *
 * Get value of a (Long) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, the default value passed is returned.
 *
 * If name of key specified is not found, the default value passed is
 * returned.
 *
 * If key value specified is not an Long, the default value passed is
 * returned.
 *
 * User must do additional processing to get any exceptions that may have
 * been thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @param longDefault	Default value to be returned
 *
 * @param appException   Contains exceptions thrown by this method
 *
 * @return		The value found, or the default value passed.
 *
*/
   public long getLong(String key, int longDefault, AppException appException){
      // The default is an int widened to long. The result stays at that default on any failure.
      long myLong = longDefault;

      try {
         String value = getKeywordValue(key);

         try {
            myLong = Long.parseLong(value);

         } catch (NumberFormatException ne) {

	    AppException validationException = new AppException(3);

            throwNumberFormat(validationException, key, value, LONG);
         } 
      } catch (AppException ae) {

         appException.appendMsg(ae.getMsgVector());
      }

      return myLong;
   }


/**
 *
 * Get value of a (Float) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * If key value specified is not an Float, an AppException is thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @throws		AppException if no sections selected, key not found,
                         or value for key found is not castable
 *
*/
   public float getFloat(String key) throws AppException {
      Float myFloat = null;

      AppException appException = new AppException(5) ;

      String value = getKeywordValue(key);

      try {
         // Float parsing trims whitespace and accepts forms such as "1.5f", "NaN" and "Infinity".
         // An out-of-range value such as "1e40" becomes Infinity without an exception.
         myFloat = new Float(value);

      } catch (NumberFormatException ne) {

         throwNumberFormat(appException, key, value, FLOAT);
      }
      
      return myFloat.floatValue();
   }


/**
 *
 * Get value of a (Float) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * If key value specified is not an Float, the default value passed is
 * returned.
 *
 *
 * @param key		Name of keyword
 *
 * @param floatDefault   Default value to be returned if the value is not a float
 *
 * @return		The value found, or the default value
 *
 * @throws		AppException if no sections are currently selected or
 *                       key not found
 *
*/
   public float getFloat(String key, float floatDefault)  throws AppException {
      Float myFloat;

      String value = getKeywordValue(key);

      try {
         myFloat = new Float(value);

      } catch (NumberFormatException ne) {

	 // Value is not numeric, so the default value passed is returned
	 myFloat = new Float(floatDefault);
      }

      return myFloat.floatValue();
   }


/**
 *
 * Get value of a (Float) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, the default value passed is returned.
 *
 * If name of key specified is not found, the default value passed is
 * returned.
 *
 * If key value specified is not an Float, the default value passed is
 * returned.
 *
 * User must do additional processing to get any exceptions that may have
 * been thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @param floatDefault	Default value to be returned
 *
 * @param appException  Contains exceptions thrown by this method
 *
 * @return		The value found, or the default value passed.
 *
*/
   public float getFloat(String key, float floatDefault,
			 AppException appException){
      // Stays floatDefault on every failure path. No exception escapes this method.
      float myFloat = floatDefault;

      try {
         String value = getKeywordValue(key);

         try {
            myFloat = Float.parseFloat(value);

         } catch (NumberFormatException ne) {

	    AppException validationException = new AppException(3);

            throwNumberFormat(validationException, key, value, FLOAT);
         } 
      } catch (AppException ae) {

         appException.appendMsg(ae.getMsgVector());
      }

      return myFloat;
   }


/**
 *
 * Get value of a (Double) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * If key value specified is not an Double, an AppException is thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @throws		AppException if no sections selected, key not found,
                         or value for key found is not castable
 *
*/
   public double getDouble(String key) throws AppException {
      Double myDouble = null;

      AppException appException = new AppException(5) ;

      String value = getKeywordValue(key);

      try {
         // Double parsing accepts the same forms as Float. An out-of-range value such as "1e400"
         // becomes Infinity without an exception.
         myDouble = new Double(value);

      } catch (NumberFormatException ne) {

         throwNumberFormat(appException, key, value, DOUBLE);
      }
      
      return myDouble.doubleValue();
   }


/**
 *
 * Get value of a (Double) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * If key value specified is not an Double, the default value passed is
 * returned.
 *
 *
 * @param key		Name of keyword
 *
 * @param doubleDefault  Default value to be returned if the value is not a double
 *
 * @return		The value found, or the default value
 *
 * @throws		AppException if no sections are currently selected or
 *                       key not found
 *
*/
   public double getDouble(String key, double doubleDefault)  throws AppException {
      Double myDouble;

      String value = getKeywordValue(key);

      try {
         myDouble = new Double(value);

      } catch (NumberFormatException ne) {

	 // Value is not numeric, so the default value passed is returned
	 myDouble = new Double(doubleDefault);
      }

      return myDouble.doubleValue();
   }


/**
 *
 * Get value of a (Double) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, the default value passed is returned.
 *
 * If name of key specified is not found, the default value passed is
 * returned.
 *
 * If key value specified is not an Double, the default value passed is
 * returned.
 *
 * User must do additional processing to get any exceptions that may have
 * been thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @param doubleDefault	Default value to be returned
 *
 * @param appException  Contains exceptions thrown by this method
 *
 * @return		The value found, or the default value passed.
 *
*/
   public double getDouble(String key, double doubleDefault,
			 AppException appException){
      // Stays doubleDefault on every failure path. No exception escapes this method.
      double myDouble = doubleDefault;

      try {
         String value = getKeywordValue(key);

         try {
            myDouble = Double.parseDouble(value);

         } catch (NumberFormatException ne) {

	    AppException validationException = new AppException(3);

            throwNumberFormat(validationException, key, value, DOUBLE);
         } 
      } catch (AppException ae) {

         appException.appendMsg(ae.getMsgVector());
      }

      return myDouble;
   }


/**
 *
 * Get value of a (Bolean) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * Any value other than "true" (ignoring case) yields false.
 *
 *
 * @param key		Name of keyword
 *
 * @throws		AppException if no sections selected or key not found
 *
*/
   public boolean getBoolean(String key) throws AppException {
      Boolean myBoolean = null;

      String value = getKeywordValue(key);

      // This never fails on format: only "true" in any letter case gives true. "yes", "1" and an
      // unassigned "" all give false.
      myBoolean = new Boolean(value);

      return myBoolean.booleanValue();
   }


/**
 *
 * Get value of a (Boolean) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 * Any value other than "true" (ignoring case) yields false; the default
 * value passed is not used.
 *
 *
 * @param key		Name of keyword
 *
 * @param booleanDefault    Not used
 *
 * @return		The value found
 *
 * @throws		AppException if no sections are currently selected or
 *                       key not found
 *
*/
   public boolean getBoolean(String key, boolean booleanDefault)  throws AppException {
      Boolean myBoolean;

      String value = getKeywordValue(key);

      myBoolean = new Boolean(value);

      return myBoolean.booleanValue();
   }


/**
 *
 * Get value of a (Boolean) keyword in the currently selected section.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, the default value passed is returned.
 *
 * If name of key specified is not found, the default value passed is
 * returned.
 *
 * Any value found other than "true" (ignoring case) yields false.
 *
 * User must do additional processing to get any exceptions that may have
 * been thrown.
 *
 *
 * @param key		Name of keyword
 *
 * @param booleanDefault	Default value to be returned
 *
 * @param appException  Contains exceptions thrown by this method
 *
 * @return		The value found, or the default value passed.
 *
*/
   public boolean getBoolean(String key, boolean booleanDefault,
		AppException appException){
      Boolean myBoolean;

      try {
         String value = getKeywordValue(key);

         // booleanDefault is used only when the lookup fails. A present value that is not "true"
         // gives false, not the default.
         myBoolean = new Boolean(value);

      } catch (AppException ae) {

         appException.appendMsg(ae.getMsgVector());

	 // Return the default value
	 myBoolean = new Boolean(booleanDefault);
      }

      return myBoolean.booleanValue();
   }


/**
 *
 * Get value (as a String) of the requested keyword in the 
 * currently selected section of the tagged keyword object.
 *
 * If there are no sections selected in the tagged keyword object, or if
 * the section has been deleted, an AppException is thrown.
 *
 * If name of key specified is not found, an AppException is thrown.
 *
 *
 * @param key		Name of keyword whose value is to be retrieved
 *
 * @return		Value
 *
 * @throws		AppException if no sections selected or no match 
                           for key name found
 *
*/
   private String getKeywordValue(String key) throws AppException {
      AppException appException = new AppException(5) ;

      if (selectedKeyValueTbl == null) {

	 throwSectionNotSelected(appException);
      }

      // Hashtable.containsKey throws NullPointerException for a null key, so a null key never
      // reaches throwMissingKey.
      if (!selectedKeyValueTbl.containsKey(key)) {

         throwMissingKey(appException, key);
      }

      // Every value put into a section table by this class is a String, so the cast holds.
      return (String)selectedKeyValueTbl.get(key);
   }



/**
 *
 * Create an application exception for the condition where a
 *   tagged keyword method was issued but no section has been selected.
 *
 *
 * @param appException	Base instance of an application exception
 *
 * @throws		AppException
 *
*/
   private void throwSectionNotSelected(AppException appException) 
                throws AppException {
      // The blank entry separates this text from messages already in the exception.
      appException.appendMsg("");
      appException.appendMsg(UtilI18N.getText("Msg.Tk.SectionNotSelected"));

      // Declared void but always throws. Callers depend on this, because the line after each call
      // dereferences selectedKeyValueTbl.
      throw appException;
   }


/**
 *
 * Create an application exception for the condition when a 
 *  tagged keyword method was issued with a keyword name that was not found
 *   in the currently selected section
 *
 *
 * @param appException	Base instance of an application exception
 *
 * @param key		Name of keyword that was not found
 *
 * @throws		AppException
 *
*/
   private void throwMissingKey(AppException appException, String key) 
                throws AppException {
      appException.appendMsg("");
      appException.appendMsg(UtilI18N.getText("Msg.Tk.MissingKey",
                             new String[] { key }));

      if (selectedSectionName != null) {
         appException.appendMsg(UtilI18N.getText("Msg.Tk.SectionName",
	    new String[] { selectedSectionName }));

      } else {
	 appException.appendMsg(UtilI18N.getText("Msg.Tk.SectionName",
            new String[] { new String("<null>") }));
      }

	 
      throw appException;
   }


/**
 *
 * Create an application exception for the condition when a value found
 *   requires casting to a numeric type (int, long, float, double), but the
 *   value is not numeric.
 *
 *
 * @param appException	Base instance of an application exception
 *
 * @param key		Name of keyword whose value is non-numeric
 *
 * @param value		Non-numeric value found
 *
 * @param dataType	Data type (int,long,float,double,boolean)
 *
 * @throws		AppException
 *
*/
   private void throwNumberFormat(AppException appException, String key, 
				  String value, int dataType) 
                                       throws AppException {

      String invalidValue;
	
      // Identity test: only the UNASSIGNED instance is reported with the "no value" text instead
      // of an empty value.
      if (value == UNASSIGNED) {
	 invalidValue = UtilI18N.getText("Msg.Tk.NoValue");
      } else {
         invalidValue = value;
      }

      appException.appendMsg("");
      appException.appendMsg(UtilI18N.getText("InvalidValue", 
					       new String[]{invalidValue}));

      String msg;
      switch (dataType) {
       case (INTEGER) :
          msg = UtilI18N.getText("Msg.Tk.NotInteger");
	  break;
       case (LONG) :
	  msg = UtilI18N.getText("Msg.Tk.NotLong");
	  break;
       case (FLOAT) :
	  msg = UtilI18N.getText("Msg.Tk.NotFloat");
	  break;
       case (DOUBLE) :
	  msg = UtilI18N.getText("Msg.Tk.NotDouble");
	  break;
       case (BOOLEAN) :
	  msg = UtilI18N.getText("Msg.Tk.NotBoolean");
	  break;
       // An unknown data type adds an empty message line rather than failing.
       default :
	  msg = "";
	  break;
      }

      appException.appendMsg(msg);
      appException.appendMsg(UtilI18N.getText("Msg.Tk.Key",
                             new String[] { key }));

      if (selectedSectionName != null) {
         appException.appendMsg(UtilI18N.getText("Msg.Tk.SectionName",
	    new String[] { selectedSectionName }));

      } else {
	 appException.appendMsg(UtilI18N.getText("Msg.Tk.SectionName",
           new String[] { new String("<null>") }));
      }
	 
      // Always throws, including when called from the defaulting getters, which catch the
      // exception to collect its messages.
      throw appException;
   }


/**
 *
 * Saves the tagged keyword object to disk.
 *
 * If any IO errors occur an AppException will be thrown.
 *
 * The section active will remain unchanged from before a save
 * and after a save.
 *
 *
 * @param fname		Name of file to use for saved object
 *
 * @throws			AppException
 *
*/
   public void save(String fname) throws AppException {
   
      // The selection is saved first and re-applied afterwards, so a successful save leaves the
      // same section selected as before.
      TaggedKeywordIO taggedKeywordIO = new TaggedKeywordIO();

      // Save the current section name 
      String mySelectedSectionName = selectedSectionName;

      try {
         taggedKeywordIO.save(fname, this);
	 
      } catch (AppException ae) {

	 // Log the cause and report the filename specified
	 UtilLog.log(ae.getMsgVector());
	 // The detailed cause is only logged. The caller gets just the file name. The selection is not
	 // re-applied on this path.
	 throw new AppException(UtilI18N.getText("Msg.FileSaveError",
                               new String[] { fname }), 4);
      }
      
      // Restore the selected section
      if (mySelectedSectionName != null) {
         // Skipped when nothing was selected, since selectSection(null) would fail on the
         // Hashtable lookup.
         selectSection(mySelectedSectionName);
      }

   }


/**
 *
 * Loads the tagged keyword object from disk.
 *
 * If any IO errors occur an AppException will be thrown.
 *
 * Once a file has been loaded, no section is active.
 *
 *
 * @param fname		Name of file to use for saved object
 *
 * @throws			AppException
 *
*/
   public void load(String fname) throws AppException {

      // loadedFileName is set before reading, so it holds fname even when the load throws.
      TaggedKeywordIO taggedKeywordIO = new TaggedKeywordIO();

      loadedFileName = fname;
      taggedKeywordIO.load(fname, this);

      // Make sure no section is active
      selectedSectionName = null;
      // Cleared after every successful load. Callers must select a section before any keyword
      // call.
      selectedKeyValueTbl = null;
   }
}
