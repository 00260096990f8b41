package contabil.consultapersonalizada;

/**
 * Esta interface é implementada por qualquer classe que possa ser componente de 
 * um parâmetro de uma consulta personalizada, por exemplo, campo de texto, data, hora etc.
 */
public interface ParametroAcessoInterf {

    /**
     * Método para recuperar o valor desse campo.
     * 
     * @return Valor do campo.
     */
    public Object getValue();

    /**
     * Método para definir o valor de exibição deste parâmetro. 
     * 
     * @param str Valor exibido pelo parâmetro. 
     */
    public void setExibicao(String str);
}
