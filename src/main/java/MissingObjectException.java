/**
Exception when registered object is not found.
*/

final class MissingObjectException extends RuntimeException {}
