package xes.act.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Rendering options shown in the render panel's option lists and read back from them.
 */
public class RenderPanelTest {

	@Test
	public void renderOptionsComeBackFromThePanel() {
		RenderData data = new RenderData();
		data.setEnableFields( true );
		data.setRenderMode( 2 );
		data.setDocType( 1 );
		data.setRasterHalftone( 2 );
		data.setMinLineWidth( 3 );
		data.setContrast( -3 );
		data.setFinelinePT( 20 );
		RenderPanel panel = new RenderPanel( false );
		RenderData out = new RenderData();

		assertTrue( panel.updateValues( data ) );
		panel.extractValues( out );

		assertEquals( data, out );
	}
}
