package xes.rmi.chinstrap.transfer;

import java.io.Serializable;

/**
 * PmConnectInfo is what a port monitor knows of a network connection that sent a job. A Token of
 * type Token.PM_CONNECT_TOKEN points at one through pToken. pField holds the user name, job name
 * and sending host's address at the Token.PM_*_IDX indexes; an unknown field stays null.
 */
public class PmConnectInfo implements Serializable {

	private static final long serialVersionUID = 7526472295622777712L;

	public String[] pField = new String[Token.PM_HOSTADDRESS_IDX + 1];
}
