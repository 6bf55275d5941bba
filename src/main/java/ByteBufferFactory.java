/**
 * Pool factory whose getSource hands out a new ByteBufferHolder on every call.
 */
final class ByteBufferFactory implements ObjectPool.Factory {

	
	@Override
	public final Object getSource() {
		return new ByteBufferHolder();
	}
	
}
