package syriria.registroprecosim.xml;

/**
 * Licitante of a convite process, written as LicitanteConviteCNPJ by both registro de preços
 * exporters.
 */
public class LicitanteConviteCnpj extends LicitanteCnpj {
}
