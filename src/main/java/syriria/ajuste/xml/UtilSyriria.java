/*
 * Accepts a string only if it is a numeric CPF (11 digits) or CNPJ (14 digits) that is not one
 * repeated digit and passes Util.cpfValido or Util.cnpjValido.
 */
package syriria.ajuste.xml;

import componente.Util;

public class UtilSyriria {

    public static boolean validarCpfCnpj(String cpfCnpj) {
        if (cpfCnpj == null) {
            return false;
        }

        if (!Util.isNumeric(cpfCnpj)) {
            return false;
        }

        if (cpfCnpj.length() == 11 || cpfCnpj.length() == 14) {
            // verifico se todos os caracteres das posições seguintes são iguais a primeira
            boolean invalido = true;
            // Any neighbouring pair that differs proves the digits are not all equal. For example,
            // 11111111111 never breaks, so invalido stays true and the method returns false. Index
            // 0 may look ahead at i + 1 because the length is at least 11 here.
            for (int i = 0; i < cpfCnpj.length(); i++) {
                if (i == 0) {
                    if (cpfCnpj.charAt(i) != cpfCnpj.charAt(i + 1)) {
                        invalido = false;
                        break;
                    }
                } else {
                    if (cpfCnpj.charAt(i) != cpfCnpj.charAt(i - 1)) {
                        invalido = false;
                        break;
                    }
                }
            }

            if (invalido) {
                return false;
            }
        } else {
            return false;
        }

        // validação numerica

        if (cpfCnpj.length() == 11) {
            return Util.cpfValido(cpfCnpj);
        }
        if (cpfCnpj.length() == 14) {
            return Util.cnpjValido(cpfCnpj);
        }
        return false;
    }
}
