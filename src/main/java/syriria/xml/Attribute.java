/*
 * Wraps one mutable string, empty when built without arguments, which AttributeConverter writes
 * and reads as plain XML text.
 */
package syriria.xml;

public class Attribute {

   private String attribute;

   public Attribute(String atribute)  {
       this.attribute = atribute;
   }
   public Attribute(){
       attribute = "";
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAtribute(String attribute) {
        this.attribute = attribute;
    }

}
