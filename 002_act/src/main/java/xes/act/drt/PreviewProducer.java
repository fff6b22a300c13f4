package xes.act.drt;

/**
 * A source of PreviewEvents; PreviewProducerSupport does the delivery.
 */
public interface PreviewProducer
{
	public void addPreviewListener(PreviewListener listener);

	public void removePreviewListener(PreviewListener listener);
}
