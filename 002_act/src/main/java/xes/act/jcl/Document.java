/*
 * Pairs a file path and an integer file type with the print ticket for that file; all three are
 * set in the constructor and can be replaced later.
 */
package xes.act.jcl;

import xes.act.ticket.DocPrintTicket;

public class Document {
	/**
	 * Stored as given; no range is checked here.
	 */
	private int fileType; 
	private String filePath; 
	private DocPrintTicket docPrintTicket;
	
	public Document(int fileType, String filePath, DocPrintTicket docPrintTicket) {
		this.filePath = filePath;
		this.fileType = fileType;
		this.docPrintTicket = docPrintTicket;
	}
	
	public void setFileType(int value) {
		this.fileType = value;
	}
	
	public int getFileType() {
		return this.fileType;
	}
	
	public void setFilePath(String value) {
		this.filePath = value;
	}
	
	public String getFilePath() {
		return this.filePath;
	}
	
	public void setDocPrintTicket(DocPrintTicket docPrintTicket) {
		this.docPrintTicket = docPrintTicket;
	}
	
	public DocPrintTicket getDocPrintTicket() {
		return this.docPrintTicket;
	}
}
