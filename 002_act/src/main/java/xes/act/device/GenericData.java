/*
 * Holds a display string, which toString returns, alongside a separate PJL string, which getPJL
 * returns.
 */
package xes.act.device;

public class GenericData 
	implements DynamicData {
	
private String displayValue = null;
private String pjlValue = null;

/**
 * Neither argument is checked, so a null display value makes toString return null.
 */
public GenericData(String displayValue, String pjlValue) {
	
	this.displayValue = displayValue;
	this.pjlValue = pjlValue;

}
public String toString() {

	return displayValue;
}
public String getPJL() {
	return pjlValue;
}
}
