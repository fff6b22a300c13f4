package xes.rmi.chinstrap.transfer;

import java.io.Serializable;

/**
 * RemoteJobInfo is one record of the remote job list that ChinstrapStatus keeps with
 * setRemoteInfo and hands back with getRemoteInfo. The status holds and copies the records as
 * they are, so no member is read here.
 */
public class RemoteJobInfo implements Serializable {

	private static final long serialVersionUID = 7526472295622777712L;
}
