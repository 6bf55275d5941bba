final class ByteBufferFactory implements ChartItem {

	
	@Override
	public final Object getSource() {
		return new ByteBufferHolder();
	}
	
}
