/*
 * Checked exception holding one character, which getCharacter returns and toString appends to its
 * message.
 */
package unnamed;

public class LevelLoadException extends Exception {
	private final char character;
	
	public LevelLoadException(final char f) {
		character = f;
	}
	
	public char getCharacter() {
		return character;
	}
	
	@Override
	public String toString() {
		return "UnknownFieldException, character: " + character;
	}
}
