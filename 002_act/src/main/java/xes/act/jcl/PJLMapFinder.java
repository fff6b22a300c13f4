package xes.act.jcl;

/**
 * Used to map an option id to the name properly understood by the printer.
 * These names are stored in PJL commands sent to the printer.
 */
public class PJLMapFinder
{
  private String keyword;                     // keyword searched by this instance
  private PJLMapValue[] pMap;                 // name translation

  /**
   * Construct an PJLMapFinder instance.
   */
  public PJLMapFinder(String keyword, PJLMapValue[] pMap)
  {
    this.setKeyword(keyword);
    this.pMap = pMap;
  }

  /**
   * Get the PJL name string for the given option id; falls back to the
   * first entry when the id is not found.
   */
  String getValue(int afcOptionId)
  {
    // This is a linear search, and the first entry with a matching ID wins. An unknown ID falls
    // back to entry 0, so IDs {5,7} with getValue(9) return the value for 5. An empty map throws
    // an index exception.
    int index;
    for(index = 0; index < this.pMap.length &&
        this.pMap[index].getID() != afcOptionId; ++index);

    if(index >= this.pMap.length)
      index = 0;                    // this should assert
    return this.pMap[index].getValue();
  }

/**
 * Set the target keyword.
 */
private void setKeyword(String keyword)
{
    this.keyword = keyword;
}

/**
 * Return the target keyword
 */
public String getKeyword()
{
    return this.keyword;
}
}
