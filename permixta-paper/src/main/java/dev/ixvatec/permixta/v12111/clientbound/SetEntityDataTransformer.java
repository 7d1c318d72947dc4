/*
 * Rebuilds an entity-metadata packet for the same entity id. It converts each synced value whose
 * serializer carries a block state, a particle or particle list, rotations, a block or global
 * position, a direction or an item stack. mutateValue picks the case by comparing the value's
 * serializer by reference against the known EntityDataSerializers constants, then hands the stored
 * object to a converter method. Optional and list serializers are wrapped, so the converter only
 * ever sees single elements.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetEntityDataTransformer extends PacketTransformer<ClientboundSetEntityDataPacket, PermixtaConverter> {
    public SetEntityDataTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetEntityDataPacket transform(ClientboundSetEntityDataPacket packet) {
        // Every packed item runs through mutateValue, which returns either a new DataValue or the
        // original one.
        var values = conf.mutateList(packet.packedItems(), this::mutateValue);
        return new ClientboundSetEntityDataPacket(packet.id(), values);
    }

    /**
     * A value matches at most one branch, because the first match returns.
     */
    private SynchedEntityData.DataValue<?> mutateValue(SynchedEntityData.DataValue<?> value) {
        var serializer = value.serializer();
        // Check the serializer against known serializers we can transform.
        if (serializer == EntityDataSerializers.BLOCK_STATE) {
            return mutateValue(value, EntityDataSerializers.BLOCK_STATE, conf::mutateState);
        }
        if (serializer == EntityDataSerializers.OPTIONAL_BLOCK_STATE) {
            return mutateOptionalValue(value, EntityDataSerializers.OPTIONAL_BLOCK_STATE, conf::mutateState);
        }
        if (serializer == EntityDataSerializers.PARTICLE) {
            return mutateValue(value, EntityDataSerializers.PARTICLE, conf::mutateParticle);
        }
        if (serializer == EntityDataSerializers.PARTICLES) {
            return mutateListValue(value, EntityDataSerializers.PARTICLES, conf::mutateParticle);
        }
        if (serializer == EntityDataSerializers.ROTATIONS) {
            return mutateValue(value, EntityDataSerializers.ROTATIONS, conf::mutateRotations);
        }
        if (serializer == EntityDataSerializers.BLOCK_POS) {
            return mutateValue(value, EntityDataSerializers.BLOCK_POS, conf::mutatePos);
        }
        if (serializer == EntityDataSerializers.OPTIONAL_BLOCK_POS) {
            return mutateOptionalValue(value, EntityDataSerializers.OPTIONAL_BLOCK_POS, conf::mutatePos);
        }
        if (serializer == EntityDataSerializers.DIRECTION) {
            return mutateValue(value, EntityDataSerializers.DIRECTION, conf::mutateDirection);
        }
        if (serializer == EntityDataSerializers.OPTIONAL_GLOBAL_POS) {
            return mutateOptionalValue(value, EntityDataSerializers.OPTIONAL_GLOBAL_POS, conf::mutatePos);
        }
        if (serializer == EntityDataSerializers.ITEM_STACK) {
            return mutateValue(value, EntityDataSerializers.ITEM_STACK, conf::mutateStack);
        }

        // Values of any other serializer are passed through unchanged.
        return value;
    }

    /**
     * An empty Optional stays empty, so the operator only runs on a present value.
     */
    private <T> SynchedEntityData.DataValue<Optional<T>> mutateOptionalValue(SynchedEntityData.DataValue<?> value, EntityDataSerializer<Optional<T>> serializer, UnaryOperator<T> operator) {
        return mutateValue(value, serializer, optional -> optional.map(operator));
    }

    /**
     * The list goes through the same conf.mutateList helper used for the packet's items, which
     * applies the operator to each particle.
     */
    private <T> SynchedEntityData.DataValue<List<T>> mutateListValue(SynchedEntityData.DataValue<?> value, EntityDataSerializer<List<T>> serializer, UnaryOperator<T> operator) {
        return mutateValue(value, serializer, list -> conf.mutateList(list, operator));
    }

    private <T> SynchedEntityData.DataValue<T> mutateValue(SynchedEntityData.DataValue<?> value, EntityDataSerializer<T> serializer, UnaryOperator<T> operator) {
        // This guard is what makes the unchecked casts below hold. Each caller passes the
        // serializer constant it just matched, so a mismatch only arises if a branch pairs a value
        // with the wrong constant.
        if (value.serializer() != serializer) {
            throw new IllegalArgumentException("Illegal serializer: " + value.serializer() + " != " + serializer);
        }
        // This also avoids allocating a new DataValue for every entry.
        if (conf.isEmpty()) {
            // Nothing to convert, so the original value is reused.
            @SuppressWarnings("unchecked")
            var cvalue = (SynchedEntityData.DataValue<T>) value;
            return cvalue;
        }
        // The new DataValue keeps the original id, so the client applies it to the same data slot.
        var object = (T) value.value();
        return new SynchedEntityData.DataValue<>(value.id(), serializer, operator.apply(object));
    }
}
