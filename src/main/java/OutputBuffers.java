/**
 * Output buffers of an LzmaDecoder (none are held yet: LzmaDecoder has no decoding).
 */
final class OutputBuffers
{
}
