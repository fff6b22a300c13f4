/*
 * Feeds five malformed log texts to JbaParser2, each in its own temporary file, and requires every
 * one to end in a ParseException or TokenMgrError. Reaching the fail call means the parser
 * accepted bad input.
 */
package xes.eas.easHttp.parser;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class JbaParser2Test
{
	/**
	 * A header and two fields shared by the cases; on its own it lacks the date line, which the
	 * first case relies on.
	 */
	private static final String JOB = "#wf:1\naccounting-information=<75 22 61>\njob-name=\"a b\"\n";

	@Test
	public void malformedLogsAreRejected() throws Exception
	{
		String[] logs = {
			JOB, // no date
			"date=2026-12-17\n#wf\naccounting-information=<75 22 61>\n", // header without job number
			"date=2026-12-17\n" + JOB + "job-copies-completed 2\n", // field without '='
			"date=2026-12-17\n#wf:1\naccounting-information=<75 22 6>\n", // half a byte
			"date=2026-12-17\n#wf:1\njob-name=\"a b\n", // text not closed
		};
		for (String log : logs)
		{
			File file = File.createTempFile("jbalog", ".dat");
			file.deleteOnExit();
			// ISO-8859-1 writes each char as one byte, so the file holds exactly the text.
			Files.write(file.toPath(), log.getBytes("ISO-8859-1"));
			try
			{
				new JbaParser2(file).parse();
				fail("accepted: " + log);
			}
			catch (ParseException expected)
			{
			}
			catch (TokenMgrError expected)
			{
			}
		}
	}
}
