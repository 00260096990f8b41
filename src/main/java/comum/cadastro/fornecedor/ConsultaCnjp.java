package comum.cadastro.fornecedor;

/**
 * Resultado da consulta do CNPJ: as atividades econômicas (CNAE) do cadastro, principal e
 * secundárias, que FornecedorCnae recebe para pré-preencher a sua grade.
 */
public class ConsultaCnjp {

    /** Uma atividade do CNPJ: o código CNAE como a consulta o devolve (ex. 62.01-5-01) e a descrição. */
    public static class Atividade {

        private String codInterno;
        private String text;

        /**
         * The code is kept exactly as the lookup returned it, punctuation included. Nothing here
         * normalises or validates it.
         */
        public Atividade(String codInterno, String text) {
            this.codInterno = codInterno;
            this.text = text;
        }

        public String getCodInterno() {
            return codInterno;
        }

        public String getText() {
            return text;
        }
    }
}
