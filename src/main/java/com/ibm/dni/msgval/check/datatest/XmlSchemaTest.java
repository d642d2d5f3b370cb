/*
 * Validates the tail of an edited message, from a given offset, against a one-element XML Schema
 * built on the fly. check trims the message and passes it to checkASchema. checkASchema wraps the
 * text as the content of a data element, parses it into a DOM, builds a schema that types that
 * element and validates the DOM against it. The element's type is either the built-in xs: type
 * named by test or the restriction facets applied to xs:string. A null return means the text
 * passed, a validation message becomes an error Result, and any other failure is raised as a
 * LocException.
 */
package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlSchemaTest extends DataTest implements Serializable {

	static final long serialVersionUID = 3L;

	private static final String CLS = DateTest.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLS);
	private static final String MTHcheckASchema = "checkASchema";

	/**
	 * Stays empty unless the two-argument constructor supplies facets, and then checkASchema uses
	 * test as a built-in type name instead; it must not be null, because checkASchema calls
	 * length() on it.
	 */
	private String restriction = ""; //$NON-NLS-1$
	/**
	 * Local name of a built-in XML Schema type, appended after the xs: prefix; ignored when
	 * restriction is non-empty.
	 */
	private String test;

	public XmlSchemaTest(String test) {
		super(0, 0, 0, false, 0);
		this.test = test;
	}

	public XmlSchemaTest(String test, String restriction) {
		super(0, 0, 0, false, 0);
		this.test = test;
		this.restriction = restriction;
	}

	public Result check(String id, MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits userExits, String field, String editedValue, Hashtable<String, PassedVariable> passedVariables,
			String editedWholeMessage, int offset) throws LocException {

		// Only the text from offset to the end is validated; offset must lie between 0 and the
		// message length or substring throws.
		editedWholeMessage = editedWholeMessage.substring(offset, editedWholeMessage.length());
		String checkResult = checkASchema(test, restriction, editedWholeMessage);

		// A null message means validation passed; otherwise the edited field value and the schema
		// error text become the two message parameters.
		if (checkResult == null) {
			// success
			return new Result(id, field);
		} else {
			// failure
			Object[] t = { editedValue, checkResult };
			return new Result(id, field, ValidationMessages.ERROR_XML_SCHEMA_2, t);
		}
	}

	public static String checkASchema(String test, String restriction, String editedWholeMessage) throws LocException {

		try {
			// Escaping & before < keeps the &lt; inserted here from being escaped again; for
			// example a<b&c becomes <data>a&lt;b&amp;c</data>, so markup characters in the message
			// are read as plain text.
			String data = "<data>" + editedWholeMessage.replace("&", "&amp;").replace("<", "&lt;") + "</data>";			 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			if (LOGGER.isLoggable(Level.FINEST)) {
				Object[] t = { data };
				LOGGER.logp(Level.FINEST, CLS, MTHcheckASchema, "Data=", t);				 //$NON-NLS-1$
			}
			ByteArrayInputStream in = new ByteArrayInputStream(data.getBytes("UTF-8")); //$NON-NLS-1$

			// build the xml document
			InputSource is = new InputSource(in);
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			org.w3c.dom.Document dataDocument;
			domFactory.setNamespaceAware(true);
			DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
			// A parse failure throws outside the inner try, so it reaches the outer catch and
			// becomes a LocException rather than a returned validation message.
			dataDocument = domBuilder.parse(is);

			// build the schema
			SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$
			StringBuilder schemaString = new StringBuilder();
			schemaString.append("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"); //$NON-NLS-1$
			// With no restriction and a test of date this yields an element typed xs:date;
			// otherwise the restriction text is inserted verbatim, so it must be well-formed facet
			// elements using the xs prefix.
			if (restriction.length() == 0) {
				schemaString.append("<xs:element name=\"data\" type=\"xs:" + test + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				schemaString.append("<xs:element name=\"data\">"); //$NON-NLS-1$
				schemaString.append("<xs:simpleType>"); //$NON-NLS-1$
				schemaString.append("<xs:restriction base=\"xs:string\">"); //$NON-NLS-1$
				schemaString.append(restriction);
				schemaString.append("</xs:restriction>"); //$NON-NLS-1$
				schemaString.append("</xs:simpleType>");					 //$NON-NLS-1$
				schemaString.append("</xs:element>");					 //$NON-NLS-1$
			}
			schemaString.append("</xs:schema>"); //$NON-NLS-1$
			if (LOGGER.isLoggable(Level.FINEST)) {
				Object[] t = { schemaString.toString() };
				LOGGER.logp(Level.FINEST, CLS, MTHcheckASchema, "schemaString=", t); //$NON-NLS-1$
			}
			StreamSource ss = new StreamSource(new ByteArrayInputStream(schemaString.toString().getBytes("UTF-8")));
			// A test name that is not a known built-in type, or malformed restriction text, fails
			// here and is reported through the outer catch.
			Schema schema = factory.newSchema(ss);

			// build the validator
			Validator validator = schema.newValidator();

			// validate the Dom Document
			try {
				// Only a SAXException from validation counts as invalid data; its message is
				// returned as the reason.
				validator.validate(new DOMSource(dataDocument));
				return null; // succeeded
			} catch (SAXException saxe) {
				LOGGER.logp(Level.FINEST, CLS, MTHcheckASchema, "failed=" + saxe.getMessage());				 //$NON-NLS-1$
				return saxe.getMessage();
			}

		} catch (Exception e1) {
			Object[] t = { e1.getMessage() };
			LOGGER.logp(Level.SEVERE, CLS, MTHcheckASchema, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), t);
			throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, t);
		}
	}
}
