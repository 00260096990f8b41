/*
 * Lets XStream store an Attribute as its bare string and rebuild one from any text. A null object
 * becomes null text, and only exactly the Attribute class is handled.
 */
package syriria.xml;

import com.thoughtworks.xstream.converters.SingleValueConverter;

public class AttributeConverter implements SingleValueConverter {

    public String toString(Object object) {
        return object != null ? ((Attribute) object).getAttribute() : null;
    }

    public Object fromString(String string) {
        return new Attribute(string);
    }

    public boolean canConvert(Class aClass) {
        return aClass.equals(Attribute.class);
    }

}
