package xes.act.jcl;

/**
 * One job of the printer queue as read by FinessQueueInteractor. The state is the printer's job
 * state (shown through the text key PJL.JobStatus.&lt;state&gt;): PRINTING, ACTIVE (waiting to
 * print), MISMATCH, MISMATCHQUEUED, MISMATCHBLOCKED while the job is in the active queue, and
 * COMPLETED or CANCELLED once it has left it. An owner of "*" is unknown.
 */
public class QueueEntry
{
	private String jobID = "";
	private String jobName = "";
	private String dataFormat = "";
	private String priority = "";
	private String state = "";
	private String owner = "*";

	public QueueEntry() {}

	/**
	 * @return true while the job is in the active queue, i.e. not COMPLETED or CANCELLED
	 */
	public boolean isActivePrintJob()
	{
		return !state.equals("COMPLETED") && !state.equals("CANCELLED");
	}

	public String getJobID()
	{
		return jobID;
	}

	public void setJobID(String value)
	{
		jobID = value;
	}

	public String getJobName()
	{
		return jobName;
	}

	public void setJobName(String value)
	{
		jobName = value;
	}

	public String getDataFormat()
	{
		return dataFormat;
	}

	public void setDataFormat(String value)
	{
		dataFormat = value;
	}

	public String getPriority()
	{
		return priority;
	}

	public void setPriority(String value)
	{
		priority = value;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String value)
	{
		state = value;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String value)
	{
		owner = value;
	}
}
