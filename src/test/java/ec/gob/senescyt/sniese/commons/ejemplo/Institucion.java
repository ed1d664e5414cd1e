/*
 * JPA entity for the examples: an institution with a database-generated id, a required, unique,
 * non-empty name, and a required parent institution.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@Entity
public class Institucion {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    public Long id;

    @NotEmpty
    @Column(unique = true)
    public String nombre;

    @NotNull
    @ManyToOne
    public Institucion matriz;

}
