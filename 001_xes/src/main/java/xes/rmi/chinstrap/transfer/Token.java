package xes.rmi.chinstrap.transfer;

import java.io.Serializable;

/**
 * Token is a client token: type tells what pToken points at, e.g. a PmConnectInfo for
 * PM_CONNECT_TOKEN. JsJobInfo builds on it, so the job state, token and port codes it reads are
 * declared here.
 */
public class Token implements Serializable {

	private static final long serialVersionUID = 7526472295622777712L;

	// Job states; any other value is a queued job
	public static final int JS_VO_STATE_ACTIVE = 1;
	public static final int JS_VO_STATE_MM_QUEUED = 2;
	public static final int JS_VO_STATE_MM_BLOCKED = 3;
	public static final int JS_VO_STATE_CANCELLING = 4;
	public static final int JS_VO_STATE_CANCELLED = 5;
	public static final int JS_VO_STATE_COMPLETE = 6;
	// Head and tail states of an active job handed on to a remote printer
	public static final int JS_VO_HS_SUBMITTING = 1;
	public static final int JS_VO_TS_SUBMITTED = 1;

	// Token types
	public static final int PM_CONNECT_TOKEN = 1;
	// Indexes of PmConnectInfo.pField
	public static final int PM_USERNAME_IDX = 0;
	public static final int PM_JOBNAME_IDX = 1;
	public static final int PM_HOSTADDRESS_IDX = 2;

	// Types of the port a job came in on
	public static final int HIM_PMTYPE_PARALLEL = 1;
	public static final int HIM_PMTYPE_SERIAL = 2;
	public static final int HIM_PMTYPE_ETHERNET = 3;

	public int type = 0;
	public Object pToken = null;
	public int copies = 0;

	public Token() {
	}

	public Token(Token vo) {
		vo.copyTo(this);
	}

	public int getCopies() { return copies; }
	public void setCopies(int c) { copies = c; }

	/**
	 * testTrue converts a boolean into 1 (true) or 0 (false), as Session.testTrue does.
	 */
	public static int testTrue(boolean test) {
		return Session.testTrue(test);
	}

	/**
	 * Names the port a job came in on, as a W_ text key. An Ethernet job whose sending host is
	 * known is named by that host's address.
	 */
	public static String srcPortTypeToStr(int portType, String host) {
		switch (portType) {
		case HIM_PMTYPE_PARALLEL:
			return "W_PARALLEL";
		case HIM_PMTYPE_SERIAL:
			return "W_SERIAL";
		case HIM_PMTYPE_ETHERNET:
			return (host != null) ? host : "W_ETHERNET";
		default:
			return "W_UNKNOWN";
		}
	}

	/**
	 * Copies the token's type, pointer and copies into dest; the token itself is shared, not copied.
	 */
	public void copyTo(Token dest) {
		if ((this == dest) || (dest == null))
			return;
		dest.type = type;
		dest.pToken = pToken;
		dest.copies = copies;
	}
}
