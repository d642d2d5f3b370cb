package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dnp.nlsutil.LocException;

/**
 * Defines support provided to the LineParser
 * 
 */
public interface LineParserExits {

	/**
	 * <p>
	 * return the end of field position
	 * </p>
	 * <p>
	 * if the function returns -1 then the end of field is not found
	 * </p>
	 * 
	 * @param iNumber
	 *            the exit number for findLengthExit requests.
	 * @param controlData
	 *            the optional control data. If no control data is required then
	 *            this is null.
	 * @param partialLine
	 *            a string containing the partial line being searched
	 * @param start
	 *            index of the starting location in partial line
	 * @param endOfLine
	 *            index of the end of line in partial line or -1, if there is no
	 *            end of line.
	 * @return the position in partial line of the end of the field or -1 if the
	 *         end of the field is not found
	 * @throws LocException
	 *             a checked user exits can throw to stop processing and
	 *             report the error back to the client
	 */

	public int findLength(int iNumber, String controlData, String partialLine, int start, int endOfLine)
			throws LocException;

	/**
	 * <p>
	 * to get the tag name of a field or message.
	 * </p>
	 * <p>
	 * returns null if no tag is found.
	 * </p>
	 * 
	 * @param api
	 *            the message editing and validation API
	 * @param iNumber
	 *            the exit number for getTagExit requests.
	 * @param controlData
	 *            the optional control data. If no control data is required then
	 *            this is null.
	 * @param partialLine
	 *            a string containing the partial line being searched
	 * @param isStart
	 *            true if the start of the field needs to be found.
	 * @param from
	 *            name of the starting tag if the exit is being used to find an
	 *            end tag or null if the exit is being used to find a start tag.
	 * @param offset
	 *            the offset into the to and from strings of the start of the
	 *            data being searched for.
	 * @return the name of start tag or the name of the end tag as appropriate
	 * @throws LocException
	 *             a checked user exits can throw to stop processing and
	 *             report the error back to the client
	 */
	public String getTag(MessageEditingAndValidationApi api, int iNumber, String controlData, String partialLine,
			boolean isStart,
			String from, int offset)
			throws LocException;
}
